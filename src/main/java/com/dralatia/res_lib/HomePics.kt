/*
 * Immutable value holder for six String fields, with equality and copy generated from them.
 */
package com.dralatia.res_lib

data class HomePics(
    val filePic: String,
    val photoPic: String,
    val screenPic: String,
    val soundPic: String,
    val textPic: String,
    val videoPic: String
)
