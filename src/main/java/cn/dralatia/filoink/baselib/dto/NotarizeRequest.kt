package cn.dralatia.filoink.baselib.dto

/**
 * NotarizeRequest
 */
data class NotarizeRequest(
        val id: String,
        val type: Int
)
