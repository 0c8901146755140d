package cn.dralatia.filoink.evis_module.notarize.signature.qrScan

import android.net.Uri

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.NotarizeApi
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.net.QuClient

/**
 * @Package cn.dralatia.filoink.evis_module.notarize.signature.qrScan
 * @Description notify server qr-code has scan when successfully handle qr code url
 */
class QRScanVM(state: NotarizeQRScanState) : BaseViewModel<NotarizeQRScanState>(state) {
    private val notarizeApi = QuClient.INSTANCE.provideApi(NotarizeApi::class.java)
    /**
     * Notify the server's interface after scanning the code
     * The parameters are id and sourceFrom. These values are parsed from qrCodeUrl
     */
    fun sendReq2Server(qrCodeUrl: String) {
        // A missing query parameter yields null, so id and sourceFrom may be null and are sent to
        // the server as they are.
        val uri = Uri.parse(qrCodeUrl)
        val id = uri.getQueryParameter("id")
        val sourceFrom = uri.getQueryParameter("sourceFrom")

        // The request runs on the IO thread; its result is stored in state as qrScanReq.
        execute(notarizeApi.notifyServerQRCodeHasScan(id, sourceFrom).handle().subscribeOnIO()) {
            copy(qrScanReq = it)
        }
    }
}
