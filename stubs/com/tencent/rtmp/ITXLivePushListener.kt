// Stand-in for Tencent LiteAV's ITXLivePushListener (the real SDK cannot run here): receives the pusher's
// events and network status.
package com.tencent.rtmp

import android.os.Bundle

interface ITXLivePushListener {
    fun onPushEvent(event: Int, param: Bundle?)

    fun onNetStatus(status: Bundle?)
}
