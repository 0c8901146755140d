package cn.dralatia.filoink.baselib.dto

/**
 * ModifyPwdRequest
 */

data class ModifyPwdRequest(
        val oldPassword: String,
        val newPassword: String
)
