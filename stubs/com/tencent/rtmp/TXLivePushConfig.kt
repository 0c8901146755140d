// Stand-in for Tencent LiteAV's TXLivePushConfig (the real SDK cannot run here): the pusher's settings that
// the app sets.
package com.tencent.rtmp

class TXLivePushConfig {
    private var frontCamera = true
    private var pureAudioPush = false
    private var customModeType = 0

    fun setFrontCamera(front: Boolean) {
        frontCamera = front
    }

    /**
     * Pushes audio only, without a video stream.
     */
    fun enablePureAudioPush(enable: Boolean) {
        pureAudioPush = enable
    }

    /**
     * Marks the capture or pre-processing stages the app supplies itself (a bit set of the SDK's
     * custom mode flags).
     */
    fun setCustomModeType(type: Int) {
        customModeType = type
    }
}
