package cn.dralatia.android.quuikit.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import io.reactivex.Single
import java.io.File
import java.lang.ref.WeakReference

class GlideImageLoader(
    private val refTarget: WeakReference<ImageView>?,
    private val context: Context,
    private val config: IImageLoader.Config
) : IImageLoader {
    override fun load(url: CharSequence) {
        // The view is held weakly; if it has already been collected, the load is dropped without
        // starting a request.
        val it = refTarget?.get() ?: return
        var bPop = GlideApp.with(it)
            .load(url)
        config.fallback?.let { id ->
            bPop.fallback(id)
        }
        config.placeholder?.let { id ->
            bPop.placeholder(id)
        }
        config.error?.let { id ->
            bPop.error(id)
        }
        if (config.dontAnimate) {
            bPop = bPop.dontAnimate()
        }
        if (config.dontTransform) {
            bPop = bPop.dontTransform()
        }
        bPop.into(it)
    }

    override fun getDiskCacheSize(): Long {
        return CustomAppGlideModule.diskCacheSize(context)
    }

    override fun clearDiskCacheSize(): Single<Boolean> {
        return Single.create<Boolean> { emiter ->
            try {
                // Glide only allows clearing the disk cache off the main thread, so subscribe on a
                // background scheduler.
                GlideApp.get(context).clearDiskCache()
                emiter.onSuccess(true)
            } catch (e: Throwable) {
                emiter.onError(e)
            }
        }
    }

    override fun getBitmap(url: String): Single<Bitmap> {
        return Single.create<Bitmap> { emiter ->
            try {
                // submit().get() blocks until the image is decoded, so subscribe off the main
                // thread; load failures reach onError.
                val bitmap = GlideApp.with(context)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get()

                emiter.onSuccess(bitmap)
            } catch (e: Throwable) {
                emiter.onError(e)
            }
        }
    }

    override fun getFile(url: String): Single<File> {
        return Single.create<File> { emiter ->
            try {
                // Blocks in the same way as getBitmap.
                val file = GlideApp.with(context)
                    .asFile()
                    .load(url)
                    .submit()
                    .get()

                emiter.onSuccess(file)
            } catch (e: Throwable) {
                emiter.onError(e)
            }
        }
    }
}
