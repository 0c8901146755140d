package cn.dralatia.filoink.baselib.dto

/**
 * Asks for a verification code sent to this e-mail address.
 */
data class GetEmailCodeRequest(
    val email: String
)
