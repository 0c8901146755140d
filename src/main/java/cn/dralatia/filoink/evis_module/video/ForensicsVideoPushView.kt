/*
 * A FrameLayout that inflates the recorder controller layout, drives a TXRtmpPusher from its
 * buttons and listens to the pusher's state callbacks to update that UI. The host should call
 * setRtmpPusher first, because every pusher call goes through a nullable field and does nothing
 * until it is set; bindLifeCycle and startCameraPreview come after. The start button toggles
 * between starting the push and stopping both preview and push. State code 1 hides the secondary
 * controls and starts the duration timer, and code 3 deselects the start button and stops the
 * timer. Cancel asks for confirmation before tearing down and clearing the activity stack to
 * "main".
 */
package cn.dralatia.filoink.evis_module.video

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.filoink.R
import cn.dralatia.filoink.evis_module.audio.forensics.TimerTextView
import cn.dralatia.filoink.extensions.throttleFirstClick
import cn.dralatia.filoink.rtmp.PusherStateListener
import cn.dralatia.filoink.rtmp.TXRtmpPusher
import kotlinx.android.synthetic.main.fl_video_recorder_controller.view.*

class ForensicsVideoPushView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
    , PusherStateListener {

    // Null until setRtmpPusher runs, so button clicks before that have no effect on the pusher.
    private var mRtmpPusher: TXRtmpPusher? = null


    init {
        inflate(context, R.layout.fl_video_recorder_controller, this)
        initWidget()
    }


    private fun initWidget() {
        iv_flashlight.setOnClickListener {
            mRtmpPusher?.triggerFlashlight()
            // The icon reads isFlashlightOpen back from the pusher after toggling, so it follows
            // the pusher's real state.
            updateFlashlight()
        }
        iv_badge.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#FF3B30"))
        }
        tv_cancel.setOnClickListener { ifDrop(it.context) }
        iv_start.throttleFirstClick {
            Log.d("TXRtmpPusher", "onClick ${mRtmpPusher?.isPushing()}")

            // The network check runs before both branches, so stopping is also refused while
            // offline.
            if (!com.blankj.utilcode.util.NetworkUtils.isConnected()) {
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.net_work_error_please_retry)
                return@throttleFirstClick
            }
            // "!= true" treats a null pusher as not pushing, and startPusher is then a no-op safe
            // call.
            if (mRtmpPusher?.isPushing() != true) {
                mRtmpPusher?.startPusher()
            } else {
                // report the stop to the pusher's listeners before tearing down
                mRtmpPusher?.onPusherStateChange(-100001, null)
                mRtmpPusher?.stopCameraPreview()
                mRtmpPusher?.stopPusher()

            }

        }
        iv_camera_control.setOnClickListener { mRtmpPusher?.switchCamera() }

        // The timer shows zero until state 1 starts it.
        tv_duration.setText("00:00:00")
    }

    // -100: error tip, 1: push began, 3: push stopped
    override fun onStateChange(code: Int, value: Any?) {
        Log.d("onStateChange", "state changeInfo code:" + code + "  value:" + value)
        when (code) {
            -100 -> {
                // A value that is not a String falls back to the built-in message.
                com.blankj.utilcode.util.ToastUtils.showShort(value as? String ?: "初始化失败")
            }

            1 -> {

                onPushBegan()
                tv_duration.startTimer()
                Log.d("PUSH_BEGIN", "push begin")

            }

            3 -> {
                // Only the button is reset here; the controls hidden in onPushBegan stay as they
                // are.
                updateStartBtn(false)
                tv_duration.stopTimer()
            }

        }
    }

    fun setRtmpPusher(pusher: TXRtmpPusher) {
        mRtmpPusher = pusher
        mRtmpPusher?.txCloudVideoView = txCloudView
        initPusher()
    }

    private fun initPusher() {
        mRtmpPusher?.txCloudVideoView = txCloudView
        // Registers this view so that onStateChange receives the pusher's events.
        mRtmpPusher?.addPusherListener(this)
    }

    // If no pusher is set yet, only the timer gets bound.
    fun bindLifeCycle(lifecycle: Lifecycle) {
        mRtmpPusher?.bindLifeCycle(lifecycle)
        findViewById<TimerTextView>(R.id.tv_duration)?.bindLifeCycle(lifecycle)
    }

    fun startCameraPreview() {
        mRtmpPusher?.startCameraPreview()
    }

    private fun onPushBegan() {
        updateStartBtn(true)
        // Passes false to ifShow for the bottom background, cancel and camera switch while
        // pushing.
        bottomBg.ifShow { false }
        tv_cancel.ifShow { false }
        iv_camera_control.ifShow { false }
    }

    private fun updateStartBtn(isPushing: Boolean) {
        iv_start.isSelected = isPushing
    }

    private fun updateFlashlight() {
        iv_flashlight.apply {
            isSelected = mRtmpPusher?.isFlashlightOpen() ?: false
        }
    }

    private fun updateBadge(show: Boolean) {
        iv_badge.ifShow { show }
    }

    private fun ifDrop(context: Context) {
        // The dialog needs a FragmentActivity, and any other context makes cancel do nothing.
        val activity = context as? FragmentActivity ?: return
        createCommonDialog(
            activity,
            "确认退出",
            "退出后，该录像取证将无法保留，是否确认退出？"
        ) {
            // On confirmation the push is stopped before the preview, the reverse of the start
            // button's stop branch.
            mRtmpPusher?.stopPusher()
            mRtmpPusher?.stopCameraPreview()
            QuActivityManager.INSTANCE.clearTop("main", false)
        }.show()
    }

}
