/*
 * Helpers for the file system and images: creating a file together with any missing parent
 * directories, and reading an image's format from its file header.
 */
package cn.dralatia.android.utillib

import android.graphics.BitmapFactory

import java.io.File

/**
 * Returns true only if the path ends up as a regular file. An existing directory at the path gives
 * false, and a failure to create parents or the file gives false.
 */
fun File.createIfFileNotExists(): Boolean {
    if (this.exists()) {
        return this.isFile
    } else {
        val parentDirExists = parentFile?.createIfDirNotExists()
        // A null parentFile (a bare relative name) gives null here, so creation goes ahead.
        if (parentDirExists == false) {
            return false
        }
        return try {
            this.createNewFile()
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }
}

/**
 * With inJustDecodeBounds, only the header is decoded. "image/png" becomes "png"; an unreadable
 * file gives "".
 */
fun String.getImageType(): String {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(this, options)
    return options.outMimeType?.let {
        if (it.isNotEmpty()) {
            it.substringAfter("image/")
        } else {
            ""
        }
    } ?: ""
}

private fun File.createIfDirNotExists(): Boolean {
    return if (this.exists()) {
        this.isDirectory
    } else {
        this.mkdirs()
    }
}

/**
 * Plain-function form for callers that write createIfFileNotExists(file).
 */
@JvmName("createFileIfNotExists")
fun createIfFileNotExists(file: File): Boolean = file.createIfFileNotExists()
