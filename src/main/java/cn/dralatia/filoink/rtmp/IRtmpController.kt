package cn.dralatia.filoink.rtmp

/**
 * What a forensics screen drives on an RTMP pusher: the push itself, the camera or screen source
 * and the listeners of its state codes (see PusherStateListener).
 */
interface IRtmpController {
    fun startPusher()

    fun stopPusher()

    fun startCameraPreview()

    fun stopCameraPreview()

    fun startScreenCapture()

    fun stopScreenCapture()

    fun switchCamera()

    fun triggerFlashlight()

    fun isPushing(): Boolean

    fun isFlashlightOpen(): Boolean

    fun useFrontCamera(): Boolean

    fun addPusherListener(li: PusherStateListener)
}
