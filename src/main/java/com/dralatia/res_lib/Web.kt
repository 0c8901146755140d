/*
 * Web limits record a description, a flagFall flag and a whole-number maximum size with its unit.
 */
package com.dralatia.res_lib

data class Web(
    val descp: String,
    val flagFall: Int,
    val maxSize : Int, // 用总大小表示
    val sizeType: String,
)
