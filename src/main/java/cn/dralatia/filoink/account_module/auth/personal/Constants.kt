package cn.dralatia.filoink.account_module.auth.personal

import android.Manifest

/**
 * What taking an ID photo needs: the camera, and the storage the photo is written to and read from.
 */
val PERMISSIONS = listOf(
    Manifest.permission.CAMERA,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

/**
 * The picture types an ID photo may be picked in.
 */
val MIME_TYPES = listOf("image/jpeg", "image/png")
