/*
 * Pairs a phone number with an integer code type, and both are required.
 */
package cn.dralatia.filoink.baselib.dto

data class GetSmsCodeRequest(
    /** 手机号 */
    val phone: String,
    /** 验证码类型 */
    val type: Int
)
