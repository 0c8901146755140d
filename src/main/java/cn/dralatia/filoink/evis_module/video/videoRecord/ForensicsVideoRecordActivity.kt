package cn.dralatia.filoink.evis_module.video.videoRecord

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import cn.dralatia.android.qupermission.permission
import cn.dralatia.android.qurouter.IRouter
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.RuntimeDenied
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.databinding.ActivityForensicsVideoRecord2Binding
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.complete.EvisCompleteActivity
import cn.dralatia.filoink.evis_module.screen.screenRecord.helper.RtmpNetworkHelper
import cn.dralatia.filoink.evis_module.screen.screenRecord.helper.RtmpTimerHelper
import cn.dralatia.filoink.rtmp.PusherStateListener
import cn.dralatia.filoink.rtmp.TXRtmpPusher
import com.blankj.utilcode.util.ThreadUtils
import com.dralatia.res_lib.CommonRes

/**
 * Description: 录像取证. The camera preview and its controls are ForensicsVideoPushView; this screen
 * gives it the pusher and ends on the completion screen.
 */
class ForensicsVideoRecordActivity : BaseActivity() {

    private lateinit var binding: ActivityForensicsVideoRecord2Binding

    private var mRtmpNetworkHelper: RtmpNetworkHelper? = null
    private var mRtmpTimerHelper: RtmpTimerHelper? = null
    private val mRtmpPusher = TXRtmpPusher()

    private val loadingDlg by lazy {
        createProgressDialog("等待中...")
    }

    override fun createContentView(): View {
        binding = ActivityForensicsVideoRecord2Binding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake for the whole recording.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initWidget() {
        requestPermission()
    }

    private fun requestPermission() {
        permission()
            .runtime()
            .permission(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
            .granted {
                initializePushView()
            }
            .denied(RuntimeDenied({
                finish()
            }, {
                requestPermission()
            }))
            .start()
    }

    private fun initializePushView() {
        // The push URL is the one route() stored under ARG_URL.
        mRtmpPusher.rtmpUrl = parse(ARG_URL)
        binding.pusherView.setRtmpPusher(mRtmpPusher)
        binding.pusherView.bindLifeCycle(lifecycle)
        binding.pusherView.startCameraPreview()
        mRtmpPusher.addPusherListener(object : PusherStateListener {
            override fun onStateChange(code: Int, value: Any?) {
                // The push view reports -100001 when the user stops the recording.
                if (code == -100001) {
                    toComplete(false)
                }
            }
        })
        mRtmpNetworkHelper = RtmpNetworkHelper(lifecycle, mRtmpPusher).apply {
            // Camera and push are stopped first; closing the dialog completes without the
            // overtime flag.
            onNetDisconnected {
                mRtmpPusher.stopCameraPreview()
                mRtmpPusher.stopPusher()
                RtmpNetworkHelper.showNetErrDialog(supportFragmentManager) {
                    toComplete(false)
                }
            }
        }
        mRtmpTimerHelper = RtmpTimerHelper(
            CommonRes.getMaxVideoRtmpTime(), lifecycle, mRtmpPusher, supportFragmentManager
        ).apply {
            // Reaching the time limit stops the recording and completes with isOverTime set.
            onTimeFinished {
                mRtmpPusher.stopCameraPreview()
                mRtmpPusher.stopPusher()
                toComplete(true)
            }
        }
    }

    private fun toComplete(isOverTime: Boolean) {
        // The loading dialog stays up for 2000 ms before the completion screen opens.
        loadingDlg.show()
        ThreadUtils.runOnUiThreadDelayed({
            loadingDlg.dismiss()
            EvisCompleteActivity.route(CategoryType.Video, isOverTime).go(this)
        }, 2000L)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed: while pushing the recording is ended with the record button; otherwise
        // it asks like the cancel button of the push view.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mRtmpPusher.isPushing()) {
                binding.pusherView.findViewById<View>(R.id.tv_cancel).performClick()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    companion object {
        const val PATH = "forensics_video_record"
        const val ARG_URL = "arg_url"

        fun route(rtmpUrl: String): IRouter {
            return Router.getInstance()
                .build(PATH)
                .with(ARG_URL, rtmpUrl)
        }
    }
}
