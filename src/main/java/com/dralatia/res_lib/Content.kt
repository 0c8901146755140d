/*
 * Holds the content rule, whose maxSize feeds CommonRes.maxContentLength.
 */
package com.dralatia.res_lib

data class Content(
    val descp: String,
    val flagFall: Int,
    val maxSize: Long
)
