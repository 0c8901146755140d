/*
 * Writes a bitmap to the given file as JPEG at quality 100. The work is wrapped in a Single that
 * runs on subscription and emits that same file, or any error thrown.
 */
package cn.dralatia.filoink.media_module.imageCrop

import android.graphics.Bitmap

import io.reactivex.Single

import java.io.File
import java.io.FileOutputStream

class ImageCropRepository {

    fun saveToLocal(bitmap: Bitmap, file: File): Single<File> {
        return Single.create {
            try {
                val fileOutputStream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                it.onSuccess(file)
            } catch (e: Throwable) {
                it.onError(e)
            }
        }
    }
}
