/*
 * Immutable value holder for six String fields, compared and copied by value.
 */
package com.dralatia.res_lib

data class SkinCommonModel(
    val headPic: String,
    val notarizeLogoPic: String,
    val notarizeName: String,
    val pdfBasePic: String,
    val pdfSealPic: String,
    val platName: String
)
