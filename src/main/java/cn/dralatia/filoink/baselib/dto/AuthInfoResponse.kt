/*
 * Immutable record of an authentication type, status, name, code and message.
 */
package cn.dralatia.filoink.baselib.dto

data class AuthInfoResponse(
        val type: Int, //认证类型
        val status: Int, //认证状态
        val name: String,
        val code: String,
        val msg: String //描述
)
