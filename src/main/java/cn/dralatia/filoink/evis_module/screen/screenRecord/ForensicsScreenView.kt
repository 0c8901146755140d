/*
 * Renders the screen-recording control panel. It inflates a layout, fills three step cards with
 * instructions, and turns the bottom image button into a start/stop toggle for a TXRtmpPusher
 * passed in through setRtmpPusher. Starting happens in two phases: a click only requests screen
 * capture, and the push itself begins in onStateChange when the pusher reports code 5.
 * hasStartScreenCapture is set and cleared by pusher state codes and decides which way the next
 * click goes. The button icon follows the same codes.
 */
package cn.dralatia.filoink.evis_module.screen.screenRecord

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import cn.dralatia.android.quuikit.richtxt.QuSpan
import cn.dralatia.filoink.R
import cn.dralatia.filoink.evis_module.screen.components.StepView
import cn.dralatia.filoink.extensions.throttleFirstClick
import cn.dralatia.filoink.rtmp.PusherStateListener
import cn.dralatia.filoink.rtmp.TXRtmpPusher

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils

class ForensicsScreenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), PusherStateListener {

    /**
     * Null until setRtmpPusher is called, so clicks on the start button do nothing before then.
     */
    private var mPusher: TXRtmpPusher? = null

    /**
     * True only between code 5 and a later code 3 or 6. The stop branch needs both this flag and
     * isPushing(), so while either is false a click requests capture again.
     */
    private var hasStartScreenCapture = false

    init {
        inflate(context, R.layout.fl_screen_recorder_controller2, this)
        initWidget()
    }

    private fun initWidget() {

        findViewById<StepView>(R.id.step1).setState(StepView.State("第 1 步").also { it.setContent("点击屏幕底部按钮，即可开始录制") })

        findViewById<StepView>(R.id.step2).setState(StepView.State("第 2 步").also {
            it.setContent(QuSpan.Builder().append("1. 开始录制后，退出“蓝鲸助手”APP，在手机上生成证据的操作；\n").apply {
                append("2.如在某应用程序内取证操作的，建议")
                append("重新下载").bold().append("或")
                append("退出登录").bold()
                append("该应用程序；\n")
            }.apply {
                append("3.如涉及浏览器内取证操作的，建议")
                append("清除缓存或历史记录").bold()
            }.create().richTxt())
        })

        findViewById<StepView>(R.id.step3).setState(StepView.State("第 3 步").also { it.setContent("录制完成后，返回“蓝鲸助手”APP，然后再次点击屏幕底部的按钮，即可结束「录屏取证」") })

        findViewById<AppCompatImageView>(R.id.iv_start).throttleFirstClick {
            val pusher = mPusher ?: return@throttleFirstClick
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(R.string.net_work_error_please_retry)
                return@throttleFirstClick
            }
            // Stopping ends capture first, then the pusher, then resets the icon here instead of
            // waiting for a state code.
            if (pusher.isPushing() && hasStartScreenCapture) {
                pusher.stopScreenCapture()
                pusher.stopPusher()
                updateRecord(false)
                // stopped by the user
                pusher.onPusherStateChange(-100001, null)
            } else {
                // Only asks for capture. Pushing and the pause icon come later, from code 5 in
                // onStateChange.
                pusher.startScreenCapture()
            }
        }
    }

    private fun updateRecord(isPushing: Boolean) {
        findViewById<AppCompatImageView>(R.id.iv_start).setImageResource(if (isPushing) R.drawable.sel_fl_audio_btn_pause else R.drawable.sel_fl_audio_btn_start)
    }

    override fun onStateChange(code: Int, value: Any?) {
        when (code) {
            3 -> {
                hasStartScreenCapture = false
            }
            // Capture is ready, so this records it, shows the pause icon and starts the push,
            // finishing the start that the click handler deferred.
            5 -> {
                hasStartScreenCapture = true
                updateRecord(true)
                mPusher?.startPusher()
            }
            1 -> {
                updateRecord(true)
            }
            -100 -> {
                updateRecord(false)
            }
            6 -> {
                hasStartScreenCapture = false
            }
        }
    }

    /**
     * Stores the pusher and subscribes this view to its state codes. It must run before the start
     * button can act.
     */
    fun setRtmpPusher(pusher: TXRtmpPusher) {
        mPusher = pusher
        pusher.addPusherListener(this)
    }


    val backView: View get() = findViewById<View>(R.id.iv_back)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
