/*
 * Groups seven picture strings, one each for file, photo, sound, screen, text, video and web.
 */
package com.dralatia.res_lib

data class EviPics(
    val eviFilePic: String,
    val eviPhotoPic: String,
    val eviSoundPic: String,
    val eviScreenPic: String,
    val eviTextPic: String,
    val eviVideoPic: String,
    val eviWebPic: String
)
