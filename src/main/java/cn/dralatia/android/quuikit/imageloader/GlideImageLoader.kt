/*
 * Backs IImageLoader with the generated GlideApp API. load builds a request for the weakly held
 * ImageView from the Config and starts it. The cache and fetch methods use the given context and
 * wrap blocking Glide calls in Singles that turn anything thrown into onError.
 */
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
        // If no target was set or the view has been collected, nothing is loaded.
        val target = refTarget?.get() ?: return
        var request = GlideApp.with(target)
            .load(url)
        config.fallback?.let { id ->
            request.fallback(id)
        }
        config.placeholder?.let { id ->
            request.placeholder(id)
        }
        config.error?.let { id ->
            request.error(id)
        }
        // Each flag changes the request only when true; false leaves Glide's default animation and
        // transformation.
        if (config.dontAnimate) {
            request = request.dontAnimate()
        }
        if (config.dontTransform) {
            request = request.dontTransform()
        }
        request.into(target)
    }

    override fun getDiskCacheSize(): Long {
        return CustomAppGlideModule.diskCacheSize(context)
    }

    override fun clearDiskCacheSize(): Single<Boolean> {
        // Single.create runs this block on the subscribing thread, and Glide expects disk clearing
        // off the main thread, so subscribe on a background scheduler.
        return Single.create<Boolean> { emitter ->
            try {
                GlideApp.get(context).clearDiskCache()
                emitter.onSuccess(true)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    override fun getBitmap(url: String): Single<Bitmap> {
        return Single.create<Bitmap> { emitter ->
            try {
                // submit().get() blocks the subscribing thread until the bitmap is ready or the
                // load fails.
                val bitmap = GlideApp.with(context)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get()

                emitter.onSuccess(bitmap)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    override fun getFile(url: String): Single<File> {
        return Single.create<File> { emitter ->
            try {
                // Same blocking pattern as getBitmap, but asFile yields the file Glide holds for
                // the URL.
                val file = GlideApp.with(context)
                    .asFile()
                    .load(url)
                    .submit()
                    .get()

                emitter.onSuccess(file)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }
}
