/*
 * Adapts the ZXing view's delegate interface to two optional lambdas that are set by chained
 * calls. Each setter returns this, and any event that arrives before its callback is set is
 * dropped.
 */
package cn.dralatia.filoink.evis_module.notarize.signature.qrScan

import cn.bingoogolapple.qrcode.core.QRCodeView

class QRScanHandler : QRCodeView.Delegate {
    private var successCallback: ((String) -> Unit)? = null
    private var onFailCallback: (() -> Unit)? = null
    override fun onScanQRCodeSuccess(result: String?) {
        // A null decode result is discarded and never reaches the success callback.
        if (result == null) return
        successCallback?.invoke(result)
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onScanQRCodeOpenCameraError() {
        onFailCallback?.invoke()
    }

    fun onScanSuccess(callback: (String) -> Unit): QRScanHandler {
        this.successCallback = callback
        return this
    }

    fun onFail(failCallback: () -> Unit): QRScanHandler {
        this.onFailCallback = failCallback
        return this
    }
}
