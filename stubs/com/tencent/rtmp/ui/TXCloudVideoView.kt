// Stand-in for Tencent LiteAV's TXCloudVideoView (the real SDK cannot run here): the view a camera preview
// would be drawn into; the stand-in pusher opens no camera, so it stays an empty FrameLayout.
package com.tencent.rtmp.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class TXCloudVideoView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
