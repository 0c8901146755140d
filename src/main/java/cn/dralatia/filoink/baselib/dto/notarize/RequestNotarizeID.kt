package cn.dralatia.filoink.baselib.dto.notarize

/**
 * Answer to a scanned notarization QR code: the id of the application to sign.
 */
data class RequestNotarizeID(
    val id: String
)
