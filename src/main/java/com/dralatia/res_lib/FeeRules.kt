/*
 * Bundles one rule per kind, and CommonRes reads maxSize from content, file, photo, sound, screen
 * and video.
 */
package com.dralatia.res_lib

data class FeeRules(
    val content: Content,
    val file: File,
    val photo: Photo,
    val process: Process,
    val screen: Screen,
    val sound: Sound,
    val video: Video,
    val web: Web
)
