/*
 * Wraps a payload of any type with a numeric code and a message string.
 */
package cn.dralatia.filoink.baselib.dto

data class FLResult<T>(
        val code: Int,
        val message: String,
        val data: T
)
