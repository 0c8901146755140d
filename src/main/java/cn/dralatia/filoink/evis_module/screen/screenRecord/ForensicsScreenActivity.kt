/*
 * Runs a screen-recording session that pushes to an RTMP URL passed as a route argument. Once the
 * microphone permission is granted, the pusher gets the URL and this lifecycle and is handed to
 * the record view. The network-loss and time-limit helpers are set up alongside it, and when they
 * fire they stop capture and pushing. Ending paths either show a two-second progress dialog and
 * then route to the completion screen, or go back to the main screen.
 */
package cn.dralatia.filoink.evis_module.screen.screenRecord

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import cn.dralatia.android.qupermission.permission
import cn.dralatia.android.qurouter.IRouter
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.RuntimeDenied
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.complete.EvisCompleteActivity
import cn.dralatia.filoink.evis_module.screen.screenRecord.helper.RtmpNetworkHelper
import cn.dralatia.filoink.evis_module.screen.screenRecord.helper.RtmpTimerHelper
import cn.dralatia.filoink.extensions.throttleFirstClick
import cn.dralatia.filoink.rtmp.PusherStateListener
import cn.dralatia.filoink.rtmp.TXRtmpPusher
import com.blankj.utilcode.util.ThreadUtils
import com.dralatia.res_lib.CommonRes

/**
 * Description: 录屏取证
 */
class ForensicsScreenActivity : BaseActivity() {

    /** 用来进行网络状态监听，提供断网之后的任务关闭支持 */
    private var mRtmpNetworkHelper: RtmpNetworkHelper? = null
    /**
     * Gets the maximum screen push time; its onTimeFinished callback stops capture and pushing and
     * marks the result as over time.
     */
    private var mRtmpTimerHelper: RtmpTimerHelper? = null


    /**
     * One pusher is shared by both helpers, the record view and every stop path, so each stop acts
     * on the same session.
     */
    private val mPusher = TXRtmpPusher()

    private val submitLoading by lazy {
        createProgressDialog("等待中...")
    }

    override fun getLayoutRes() = R.layout.activity_forensics_screen_record2

    override fun initWidget() {
        // The helpers are created whatever the permission outcome; the pusher only gets its URL
        // and view binding once the grant callback runs.
        requestPermission()
        mRtmpNetworkHelper = RtmpNetworkHelper(lifecycle, mPusher)
        mRtmpNetworkHelper?.onNetDisconnected {
            mPusher.stopScreenCapture()
            mPusher.stopPusher()
            // Completion with isOverTime false is reached through the dialog's callback, not
            // directly from the disconnect.
            RtmpNetworkHelper.showNetErrDialog(supportFragmentManager) {
                afterPushStopped(false)
            }
        }
        mRtmpTimerHelper =
            RtmpTimerHelper(CommonRes.maxScreenRtmpTime, lifecycle, mPusher, supportFragmentManager)
        mRtmpTimerHelper?.onTimeFinished {
            mPusher.stopScreenCapture()
            mPusher.stopPusher()
            afterPushStopped(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun requestPermission() {
        permission()
            .runtime()
            .permission(listOf(Manifest.permission.RECORD_AUDIO))
            .denied(RuntimeDenied({ close() }, { requestPermission() }))
            .granted {
                initializePushView()
            }
            .start()
    }

    private fun initializePushView() {
        mPusher.rtmpUrl = parse(ARG_URL)
        mPusher.bindLifeCycle(this.lifecycle)
        mPusher.addPusherListener(object : PusherStateListener {
            override fun onStateChange(code: Int, value: Any?) {
                Log.d(LOG_TAG, "code: $code  value:$value")
                // The pusher code -100001 is treated as the push having stopped, leading to
                // completion with isOverTime false.
                if (code == -100001) {
                    afterPushStopped(false)
                }
            }
        })


        findViewById<ForensicsScreenView>(R.id.record_view).setRtmpPusher(mPusher)
        findViewById<ForensicsScreenView>(R.id.record_view).backView.throttleFirstClick { ifDrop() }
    }

    /**
     * Returning true keeps the back key from finishing the activity directly, so leaving goes
     * through the confirm dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                ifDrop()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The progress dialog stays up for a fixed 2000 ms before moving on, and the delay does not
     * wait on any pusher callback.
     */
    private fun afterPushStopped(isOverTime: Boolean) {
        submitLoading.show()
        ThreadUtils.runOnUiThreadDelayed({
            submitLoading.dismiss()
            toComplete(isOverTime)
        }, 2000)
    }


    private fun close() {
        QuActivityManager.INSTANCE.clearTop("main", false)
    }

    private fun ifDrop() {
       // With no active push there is nothing to keep, so confirming only leaves; with a push,
       // confirming stops capture and pushing first, without going to completion.
       if(!mPusher.isPushing()){
           createCommonDialog("确认退出", "退出后，该录屏取证将无法保留，是否确认退出？") {
               toMain()
           }.show()
           return
       }
        createCommonDialog("确认退出", "退出后，录屏将自动结束并进行取证，是否确认退出？") {
            mPusher.stopScreenCapture()
            mPusher.stopPusher()
            toMain()
        }.show()
    }

    private fun toMain() {
        // Unlike close(), which clears above main, this finishes all activities except main.
        QuActivityManager.INSTANCE.finishAllActivityExcept("main")
    }


    private fun toComplete(isOverTime: Boolean) =
        EvisCompleteActivity.route(CategoryType.Screen, isOverTime).go(this)


    companion object {
        const val PATH = "forensics_screen_record"
        const val ARG_URL = "url"
        private const val LOG_TAG = "ForensicsScreenActivity"

        // Stores the RTMP URL under ARG_URL, the key initializePushView passes to parse.
        fun route(
            rtmpUrl: String
        ): IRouter = Router.getInstance()
            .build(PATH)
            .with(ARG_URL, rtmpUrl)
    }
}
