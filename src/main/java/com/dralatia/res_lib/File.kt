/*
 * Holds the file rule, whose maxSize getMaxFileUploadMB returns and getMaxFileSize converts to
 * bytes.
 */
package com.dralatia.res_lib

data class File(
    val accum: Int,
    val descp: String,
    val flagFall: Int,
    val flagFallSize: Int,
    val maxSize: Long,
    val sizeType: String,
    val stepSizeSize: Int
)
