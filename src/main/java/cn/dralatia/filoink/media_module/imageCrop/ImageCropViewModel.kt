/*
 * Crops the image in a CropImageView, then hands the bitmap and a fresh temp JPEG in the cache
 * directory to the repository's save, whose result execute folds back into state.
 */
package cn.dralatia.filoink.media_module.imageCrop

import cn.dralatia.android.mvvmlite.BaseViewModel
import cn.dralatia.android.utillib.io2main

import com.theartofdev.edmodo.cropper.CropImageView

import java.io.File

/**
 * 图片裁切的viewmodel
 */
internal class ImageCropViewModel : BaseViewModel<ImageCropState>(ImageCropState()) {
    private val repository = ImageCropRepository()

    fun cropImage(target: CropImageView) {
        val outFile = File.createTempFile("_crop_image_", ".jpg", target.context.cacheDir)
        val bitmap = target.croppedImage
        execute(repository.saveToLocal(bitmap, outFile).io2main()) {
            copy(it(), it)
        }
    }
}
