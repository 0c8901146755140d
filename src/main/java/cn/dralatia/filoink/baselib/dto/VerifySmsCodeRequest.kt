/*
 * Carries an SMS code, its phone number and an integer type.
 */
package cn.dralatia.filoink.baselib.dto

data class VerifySmsCodeRequest(
    val code: String,
    val phone: String,
    val type: Int
)
