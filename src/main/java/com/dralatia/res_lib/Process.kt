/*
 * Immutable record of Int, Long and String fields; only maxSize is a Long.
 */
package com.dralatia.res_lib

data class Process(
    val accum: Int,
    val descp: String,
    val flagFall: Int,
    val flagFallSize: Int,
    val maxSize: Long,
    val sizeType: String,
    val stepSizeSize: Int
)
