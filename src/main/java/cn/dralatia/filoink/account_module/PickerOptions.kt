package cn.dralatia.filoink.account_module

import android.Manifest

/**
 * 拍照、从相册选图前申请的权限
 */
val PERMISSIONS = listOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.CAMERA
)

/**
 * 从相册选图时允许的图片类型
 */
val MIME_TYPES = listOf(
    "image/bmp",
    "image/jpeg",
    "image/png"
)
