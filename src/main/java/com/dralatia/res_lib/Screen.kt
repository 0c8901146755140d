/*
 * Immutable record where maxSize is a Double and both time fields are Strings.
 */
package com.dralatia.res_lib

data class Screen(
    val accum: Int,
    val descp: String,
    val maxSize: Double,
    val sizeType: String,
    val flagFall: Int,
    val flagFallTime: String,
    val stepSizeTime: String
)
