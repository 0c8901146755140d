/*
 * Carries the name, ID number, integer type and callback URL for a verification request.
 */
package cn.dralatia.filoink.baselib.dto.auth

data class AuthVerifyReq(
    val callbackUrl: String,
    val idNumber: String,
    val name: String,
    val type: Int
)
