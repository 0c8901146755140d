/*
 * Immutable record of two String and two Int fields, compared by value.
 */
package com.dralatia.res_lib

data class Photo(
    val descp: String,
    val maxSize: Int,
    val sizeType: String,
    val per: Int
)
