/*
 * Stands in as a loader that does nothing: every Single fails with a bare Throwable, load ignores
 * its input, and the disk cache size is reported as -1.
 */
package cn.dralatia.android.quuikit.imageloader

import android.graphics.Bitmap
import io.reactivex.Single
import java.io.File

class FakeImageLoader : IImageLoader {

    override fun clearDiskCacheSize(): Single<Boolean> {
        return Single.error<Boolean>(Throwable())
    }

    override fun getBitmap(url: String): Single<Bitmap> {
        return Single.error<Bitmap>(Throwable())
    }

    override fun getFile(url: String): Single<File> {
        return Single.error<File>(Throwable())
    }

    override fun getDiskCacheSize(): Long {
        return -1
    }

    override fun load(url: CharSequence) {
    }
}
