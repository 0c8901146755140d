/*
 * Holds the MvRx state for the QR scan screen: the async result of sending a scanned code, which
 * stays Uninitialized until the first request.
 */
package cn.dralatia.filoink.evis_module.notarize.signature.qrScan

import cn.dralatia.filoink.baselib.dto.notarize.RequestNotarizeID

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class NotarizeQRScanState(
    val qrScanReq: Async<RequestNotarizeID> = Uninitialized
) : MvRxState
