package cn.dralatia.filoink.baselib.dto

/**
 * 用户名修改
 */
data class ModifyUsernameRequest(
    val username: String
)
