/*
 * Scans a QR code with the camera, sends the decoded text to the server through the view model,
 * and then navigates on the reply. Once the camera permission is granted, the scanner is set up
 * with a QRScanHandler whose success callback feeds vm.sendReq2Server. observeVM watches qrScanReq
 * and shows a progress dialog while loading. On success it opens the signature screen with the
 * returned id, and on failure it opens the invalid code screen with the error message.
 */
package cn.dralatia.filoink.evis_module.notarize.signature.qrScan

import android.Manifest
import android.util.Log
import android.widget.ImageView

import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.zxing.ZXingView
import cn.dralatia.android.qupermission.permission
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.RuntimeDenied
import cn.dralatia.filoink.baselib.dto.notarize.RequestNotarizeID
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.extensions.checkHasPermission

import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel

class QRCodeScanActivity : BaseActivity() {
    private val vm: QRScanVM by viewModel()

    override fun initWidget() {
        val zxingView = findViewById<ZXingView>(R.id.zxingView)
        ZXingLifecycleObserver(zxingView, lifecycle)
        permission()
            .runtime()
            .permission(listOf(Manifest.permission.CAMERA))
            .denied(RuntimeDenied(this::finish, {}, true))
            .granted {
                initZXING()
            }
            .start()
        findViewById<ImageView>(R.id.backBtn).setOnClickListener { finish() }
    }

    private fun initZXING() {
        // Returns before touching the scanner if the camera permission is not held, so startSpot
        // never runs without it.
        if (!this.checkHasPermission(Manifest.permission.CAMERA)) {
            return
        }
        findViewById<ZXingView>(R.id.zxingView).setType(BarcodeType.ALL, null)
        // Any non-null decoded string goes straight to the view model, while camera open errors
        // reach the empty onFail lambda and have no effect here.
        val handler = QRScanHandler()
            .onScanSuccess {
                vm.sendReq2Server(it)
            }
            .onFail { }
        findViewById<ZXingView>(R.id.zxingView).setDelegate(handler)
        findViewById<ZXingView>(R.id.zxingView).startSpot()
    }

    override fun observeVM() {
        // UniqueOnly with this id delivers each distinct qrScanReq value only once, so a
        // resubscription does not replay a past success and navigate again.
        vm.selectSubscribe(this, NotarizeQRScanState::qrScanReq, UniqueOnly("qrScanReq")) {
            Log.d("QRCODE", it.toString())
            it.isLoading {
                reqLoadingDialog.show()
            }
            it.isComplete {
                Log.d("QRCODE", "complete")
                reqLoadingDialog.dismiss()
            }
            it.isSuccess { resp ->
                jump2SignUserName(resp)
            }
            it.isFail {
                jump2InvalidQRCode(it)
            }
        }
    }

    private fun jump2SignUserName(resp: RequestNotarizeID) {
        Router.getInstance()
            .build("/notarize/signName")
            .with("arg_id", resp.id)
            .go(this)
    }

    private fun jump2InvalidQRCode(error: Throwable) {
        Router.getInstance()
            .build("/notarize/invalidQRCode")
            .with("arg_err_msg", error.message ?: "未知异常")
            .go(this)
    }

    override fun getLayoutRes(): Int = R.layout.activity_qrcode_scan
    /**
     * The dialog is built on first access, which is the first time a loading or completion state
     * reaches the subscriber.
     */
    private val reqLoadingDialog by lazy {
        createProgressDialog("加载中...")
    }

    companion object {
        const val PATH = "/QRCodeScan"
    }
}
