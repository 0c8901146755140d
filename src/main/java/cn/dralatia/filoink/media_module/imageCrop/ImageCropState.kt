/*
 * Crop screen state holding the target file, the crop result and the image load. Both requests
 * start Uninitialized.
 */
package cn.dralatia.filoink.media_module.imageCrop

import android.graphics.Bitmap

import cn.dralatia.android.mvvmlite.Async
import cn.dralatia.android.mvvmlite.IState

import java.io.File

internal data class ImageCropState(
    val file: File? = null,
    val cropRequest: Async<File> = Async.Uninitialized,
    val loadRequest : Async<Bitmap> = Async.Uninitialized
) : IState
