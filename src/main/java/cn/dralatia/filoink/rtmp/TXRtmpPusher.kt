/*
 * Wraps a TXLivePusher behind IRtmpController so callers can drive RTMP pushing, camera preview,
 * screen capture and the flashlight. SDK push events and volume readings come back into this
 * object and go out to the registered PusherStateListeners as (code, value) pairs. The init block
 * registers these callbacks before any push starts. Set rtmpUrl and txCloudVideoView before
 * calling startPusher and startCameraPreview, which read them. bindLifeCycle ties the cleanup to
 * the owner's ON_DESTROY.
 */
package cn.dralatia.filoink.rtmp

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.Utils
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView

private const val CODE_SUCCEED = 0                              //code success
private const val CODE_FAILED = -1                              //code failed
private const val CODE_LICENSE_INVALID = -5                   //code licence invalid

class TXRtmpPusher : IRtmpController, ITXLivePushListener, LifecycleObserver {

    private val txLivePusher: TXLivePusher = TXLivePusher(Utils.getApp())
    var txCloudVideoView: TXCloudVideoView? = null

    var rtmpUrl: String = ""
    private val stateChangeNotifierList: MutableList<PusherStateListener> = mutableListOf()
    /**
     * Set only by push events 1001 and 1002 and cleared by stopPusher; isPushing needs it as well
     * as the SDK flag, so it stays false until one of those events arrives.
     */
    private var hasPushBegin = false
    /**
     * Tracked here and only pushed to the SDK, so isFlashlightOpen reports this flag and not the
     * device state.
     */
    private var flashLight = false

    init {
        txLivePusher.setPushListener(this)
        txLivePusher.enableAudioVolumeEvaluation(100)
        txLivePusher.setAudioVolumeEvaluationListener {
            // Volume readings reach listeners under code 7, with the SDK value as the payload.
            onPusherStateChange(7, it)
        }
        val config = txLivePusher.config
        config.setFrontCamera(false)
        txLivePusher.config = config
        txLivePusher.setVideoQuality(3, true, false)
        txLivePusher.turnOnFlashLight(flashLight)
    }

    /**
     * The reducer gets the pusher's current config, and whatever it returns is set back, so it may
     * edit the same object and return it.
     */
    fun applyConfig(reducer: (TXLivePushConfig) -> TXLivePushConfig) {
        val origConfig = txLivePusher.config
        val newConfig = reducer(origConfig)
        txLivePusher.config = newConfig
    }

    override fun startPusher() {
        if (isPushing()) return
        val ret = txLivePusher.startPusher(rtmpUrl)
        Log.d("TXRtmpPusher", "startPusher code $ret")
        // Only the two failure returns notify listeners, both as -100; a return of 0 sends nothing
        // here, and success arrives later through onPushEvent.
        when (ret) {
            CODE_FAILED -> onPusherStateChange(-100, "启动失败")
            CODE_LICENSE_INVALID -> onPusherStateChange(-100, "校验失败")
        }
    }

    override fun stopPusher() {
        hasPushBegin = false
        txLivePusher.stopPusher()
        onPusherStateChange(3, null)
    }

    override fun stopCameraPreview() {
        txLivePusher.stopCameraPreview(false)
    }

    override fun stopScreenCapture() {
        txLivePusher.stopScreenCapture()
    }

    override fun startCameraPreview() {
        txLivePusher.startCameraPreview(txCloudVideoView)
    }

    override fun startScreenCapture() {
        txLivePusher.startScreenCapture()
    }

    override fun switchCamera() {
        txLivePusher.switchCamera()
    }

    override fun triggerFlashlight() {
        flashLight = !flashLight
        txLivePusher.turnOnFlashLight(flashLight)

    }

    override fun isPushing(): Boolean {
        return txLivePusher.isPushing && hasPushBegin
    }

    override fun isFlashlightOpen(): Boolean {
        return flashLight
    }

    override fun useFrontCamera(): Boolean = false

    override fun addPusherListener(li: PusherStateListener) {
        // A listener equal to one already registered is ignored, so it is called once per state
        // change.
        if (stateChangeNotifierList.contains(li)) {
            return
        }
        stateChangeNotifierList += li
    }


    override fun onPushEvent(event: Int, bundle: Bundle?) {
        when (event) {
            1003 -> onPusherStateChange(4, "启动摄像头成功")
            1004 -> onPusherStateChange(5, "录屏启动成功")
            -1307, 3004, 3005 -> onPusherStateChange(10001, "停止录屏")
            -1308 -> onPusherStateChange(6, "录屏启动失败")
            1001 -> {
                hasPushBegin = true
                onPusherStateChange(1, "连接成功")
            }
            1002 -> {
                hasPushBegin = true
                onPusherStateChange(2, "开始推流")
            }
        }
    }

    override fun onNetStatus(bundle: Bundle?) {
    }

    fun onPusherStateChange(code: Int, value: Any?) {
        stateChangeNotifierList.forEach {
            it.onStateChange(code, value)
        }
    }

    fun bindLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Listeners are cleared first, so the code 3 notice from stopPusher reaches no one; the
        // preview and capture stops are wrapped so a thrown error cannot escape the destroy
        // callback.
        clearListener()
        stopPusher()
        try {
            stopCameraPreview()
            stopScreenCapture()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun clearListener() {
        stateChangeNotifierList.clear()
    }


}
