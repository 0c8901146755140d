/*
 * Defines the loader contract: a fire-and-forget load into a view, disk cache size and clearing,
 * and Single-returning fetches of a bitmap or file.
 */
package cn.dralatia.android.quuikit.imageloader

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import io.reactivex.Single
import java.io.File

interface IImageLoader {

    fun load(url: CharSequence)

    /*
    * Config
    */
    data class Config(
        @DrawableRes val fallback: Int? = null,
        @DrawableRes val placeholder: Int? = null,
        @DrawableRes val error: Int? = null,
        val dontAnimate: Boolean = false,
        val dontTransform: Boolean = false
    )

    fun getDiskCacheSize(): Long

    /**
     * Emits true once the disk cache is cleared, or an error.
     */
    fun clearDiskCacheSize(): Single<Boolean>

    // load method that can use rxjava
    fun getBitmap(url: String): Single<Bitmap>
    fun getFile(url: String): Single<File>
}
