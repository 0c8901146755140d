// Stand-in for Tencent LiteAV's TXLivePusher (the real SDK cannot run here: its classes fail bytecode
// verification on a desktop JVM and its native libraries are Arm-only). Pushing is a device and a streaming
// service, and the app sets no LiteAV licence: as the real SDK does without one, startPusher fails the licence
// check (-5) and nothing is pushed. Camera and screen capture calls open nothing and return normally.
package com.tencent.rtmp

import android.content.Context
import com.tencent.rtmp.ui.TXCloudVideoView

class TXLivePusher(context: Context) {

    fun interface ITXAudioVolumeEvaluationListener {
        fun onAudioVolumeEvaluationNotify(volume: Int)
    }

    var config = TXLivePushConfig()

    /**
     * Kept for the push events and volume reports; none comes, since nothing is pushed.
     */
    private var pushListener: ITXLivePushListener? = null
    private var volumeListener: ITXAudioVolumeEvaluationListener? = null
    private var volumeEvaluationInterval = 0

    /**
     * Nothing is ever pushed without a licence.
     */
    val isPushing: Boolean
        get() = false

    fun setPushListener(listener: ITXLivePushListener?) {
        pushListener = listener
    }

    fun enableAudioVolumeEvaluation(intervalMs: Int) {
        volumeEvaluationInterval = intervalMs
    }

    fun setAudioVolumeEvaluationListener(listener: ITXAudioVolumeEvaluationListener?) {
        volumeListener = listener
    }

    fun setVideoQuality(quality: Int, adjustBitrate: Boolean, adjustResolution: Boolean) {
        // applies to pushed video only; nothing is pushed
    }

    /**
     * Returns false: there is no open camera whose flash could be turned on.
     */
    fun turnOnFlashLight(enable: Boolean): Boolean = false

    /**
     * Fails the licence check: no licence is set for this app.
     */
    fun startPusher(url: String): Int = LICENCE_CHECK_FAILED

    fun stopPusher() {
        // nothing is pushed, so nothing to stop
    }

    fun startCameraPreview(view: TXCloudVideoView?) {
        // no camera is opened by the stand-in
    }

    fun stopCameraPreview(isNeedClearLastImg: Boolean) {
        // no camera is opened by the stand-in
    }

    fun startScreenCapture() {
        // no screen is captured by the stand-in
    }

    fun stopScreenCapture() {
        // no screen is captured by the stand-in
    }

    fun switchCamera() {
        // no camera is opened by the stand-in
    }

    private companion object {
        const val LICENCE_CHECK_FAILED = -5
    }
}
