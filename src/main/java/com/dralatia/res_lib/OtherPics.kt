/*
 * Immutable value holder for four String fields, with equality and copy generated from them.
 */
package com.dralatia.res_lib

data class OtherPics(
    val bannerPic: String,
    val iosScreenPic: String,
    val mobileLogoPic: String,
    val weixinQrPic: String
)
