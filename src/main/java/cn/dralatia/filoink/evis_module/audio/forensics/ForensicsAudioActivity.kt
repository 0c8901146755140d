/*
 * Records audio by pushing pure audio to an RTMP URL taken from the route arguments, once
 * RECORD_AUDIO is granted. The start button toggles the pusher. Pusher state codes arriving in
 * onStateChange drive the button icon, wave view, elapsed-time text and appbar. The network helper
 * and the timer helper both stop the pusher and open the completion screen. Back is ignored while
 * pushing; otherwise a confirm dialog stops the pusher and returns to the "main" page.
 */
package cn.dralatia.filoink.evis_module.audio.forensics

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import cn.dralatia.android.qurouter.IRouter
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.android.qupermission.permission
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.RuntimeDenied
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.complete.EvisCompleteActivity
import cn.dralatia.filoink.evis_module.screen.screenRecord.helper.RtmpNetworkHelper
import cn.dralatia.filoink.evis_module.screen.screenRecord.helper.RtmpTimerHelper
import cn.dralatia.filoink.extensions.throttleFirstClick
import cn.dralatia.filoink.rtmp.PusherStateListener
import cn.dralatia.filoink.rtmp.TXRtmpPusher
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.dralatia.res_lib.CommonRes
import kotlinx.android.synthetic.main.activity_forensics_audio2.*

class ForensicsAudioActivity : BaseActivity(), PusherStateListener {

    private var mRtmpNetworkHelper: RtmpNetworkHelper? = null
    private var mRtmpTimerHelper: RtmpTimerHelper? = null
    // One pusher is shared by the activity, the network helper and the timer helper, and is
    // created with the activity so initWidget can bind it before any permission result.
    private val mRtmpPusher = TXRtmpPusher()

    // The dialog is created on the first toComplete call, and that same instance is shown and
    // dismissed on every later call.
    private val loadingDlg by lazy {
        createProgressDialog("等待中...")
    }


    override fun getLayoutRes(): Int = R.layout.activity_forensics_audio2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initWidget() {
        // The pusher is bound to the lifecycle before the permission request, so it is already
        // bound when the granted callback configures it.
        mRtmpPusher.bindLifeCycle(lifecycle)
        initAppbar()
        requestPermission()
        tv_duration.bindLifeCycle(lifecycle)
        // This shows zero time until the first tick after startTimer.
        tv_duration.text = "00:00:00"
        // If the network drops, the pusher is stopped and the error dialog's callback opens the
        // completion screen with isOverTime false.
        mRtmpNetworkHelper = RtmpNetworkHelper(lifecycle, mRtmpPusher).apply {
            onNetDisconnected {
                mRtmpPusher.stopPusher()
                RtmpNetworkHelper.showNetErrDialog(supportFragmentManager) {
                    toComplete(false)
                }
            }
        }
        // The limit from CommonRes goes to the timer helper, whose onTimeFinished is the only
        // caller of toComplete(true).
        val maxAudioRtmpTime = CommonRes.getMaxAudioRtmpTime()
        mRtmpTimerHelper = RtmpTimerHelper(
            maxAudioRtmpTime, lifecycle, mRtmpPusher, supportFragmentManager
        ).apply {
            onTimeFinished {
                mRtmpPusher.stopPusher()
                toComplete(true)
            }
        }
    }


    private fun initAppbar() {
        app_bar.setState(
            IAppbar.State(
                startIcon = Icons.ARROW_LEFT,
                title = "录音取证"
            )
        )
        // The appbar back arrow goes through the same ifDrop check as the hardware back key.
        app_bar.onBack {
            ifDrop()
        }
    }

    // RuntimeDenied gets two callbacks: one finishes the activity and the other calls
    // requestPermission again, so retries can repeat without limit.
    private fun requestPermission() {
        permission()
            .runtime()
            .permission(listOf(Manifest.permission.RECORD_AUDIO))
            .granted {
                initializeRecordView()
            }
            .denied(RuntimeDenied({
                finish()
            }, {
                requestPermission()
            }))
            .start()
    }


    // Runs only after RECORD_AUDIO is granted, so the listener, the URL and the button handler are
    // not set up before then.
    private fun initializeRecordView() {
        mRtmpPusher.addPusherListener(this)
        // The URL is the ARG_URL argument that route() puts on the request.
        mRtmpPusher.rtmpUrl = parse<String>(ARG_URL)
        // The lambda changes the config and returns that same object as its last expression.
        mRtmpPusher.applyConfig {
            it.enablePureAudioPush(true)
            it.setCustomModeType(8)
            it

        }
        btn_start.throttleFirstClick {
            // When offline, the click only shows a toast and neither starts nor stops the pusher.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(R.string.net_work_error_please_retry)
                return@throttleFirstClick
            }
            // In the stop branch, the icon is reset and then -100001 is passed to the pusher;
            // onStateChange has a branch for that code that goes to completion with isOverTime
            // false.
            if (mRtmpPusher.isPushing()) {
                mRtmpPusher.stopPusher()
                updatePushBtn(false)
                mRtmpPusher.onPusherStateChange(-100001, null)
            } else {
                // The icon changes before startPusher returns. State 1 sets it again; state 3 and a
                // failed start (-100) reset it.
                updatePushBtn(true)
                mRtmpPusher.startPusher()
            }
        }
    }

    // Codes not listed here are ignored.
    override fun onStateChange(code: Int, msg: Any?) {
        when (code) {
            // The state set here has no startIcon, unlike initAppbar, so the back arrow is dropped
            // until state 1 or -100 calls initAppbar again.
            2 -> {//连接初始化成功
                app_bar.setState(
                    IAppbar.State(
                        title = "录音取证"
                    )
                )
            }
            // startTimer replaces any running timer, so the elapsed time restarts from zero on
            // every state 1.
            1 -> {//开始推流
                updatePushBtn(true)
                wave_view.setPlayState(true)
                tv_duration.startTimer()
                initAppbar()
            }
            // Only the icon and the timer are reset here; the wave view's play state is left
            // unchanged.
            3 -> { //取消推流
                updatePushBtn(false)
                tv_duration.stopTimer()
            }
            -100001 -> {//推流结束
                toComplete(false)
            }
            7 -> {//返回音量
                // Only Int payloads reach the wave view; any other payload is dropped.
                if (msg is Int) {
                    wave_view.onVolumeReceive(msg.toInt())
                }
            }
            -100 -> {//返回初始化失败
                // When the failure message is not a String, the fixed fallback text is shown
                // instead.
                val errMsg = if (msg is String) msg else "初始化失败"
                showToast(errMsg)
                updatePushBtn(false)
                initAppbar()
            }
        }

    }


    private fun ifDrop() {
        // While pushing, back does nothing, so the user must stop recording before leaving.
        if (mRtmpPusher.isPushing()) {
            return
        }
        createCommonDialog(
            "确认退出",
            "退出后，您的录音将无法保留，是否确认退出？"
        ) {
            mRtmpPusher.clearListener()
            mRtmpPusher.stopPusher()

            toHomePage()
        }.show()
    }

    // The loading dialog stays up for 2000 ms and then routes. For example, a network drop leads,
    // 2 s later, to EvisCompleteActivity.route(CategoryType.Audio, false). This activity is not
    // finished here.
    private fun toComplete(isOverTime: Boolean) {
        loadingDlg.show()
        ThreadUtils.runOnUiThreadDelayed({
            loadingDlg.dismiss()
            EvisCompleteActivity.route(CategoryType.Audio, isOverTime).go(this)
        }, 2000L)
    }

    private fun toHomePage() {
        // Delegates to QuActivityManager with the "main" key.
        QuActivityManager.INSTANCE.clearTop("main", false)
    }


    // true shows the pause drawable and false shows the start drawable.
    private fun updatePushBtn(isPushing: Boolean) {
        val btnRes = if (!isPushing) {
            R.drawable.sel_fl_audio_btn_start
        } else {
            R.drawable.sel_fl_audio_btn_pause
        }
        btn_start.setImageResource(btnRes)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed by returning true, even when ifDrop does nothing because the
        // pusher is pushing.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            ifDrop()
            true
        } else {

            super.onKeyDown(keyCode, event)
        }
    }

    companion object {
        const val PATH = "forensics_audio"
        const val ARG_URL = "arg_url"

        /**
         * Puts the URL under ARG_URL, which initializeRecordView reads back.
         */
        fun route(rtmpUrl: String): IRouter {
            return Router.instance.build(PATH)
                .with(ARG_URL, rtmpUrl)
        }
    }
}
