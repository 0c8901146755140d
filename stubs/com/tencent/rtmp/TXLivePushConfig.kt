// Stand-in for Tencent LiteAV's TXLivePushConfig (the real SDK cannot run here): the pusher's settings that
// the app sets.
package com.tencent.rtmp

class TXLivePushConfig {
    private var frontCamera = true

    fun setFrontCamera(front: Boolean) {
        frontCamera = front
    }
}
