/*
 * Gives callers one IImageLoader assembled by a fluent Builder. Setters record a weak ImageView
 * target, a Config and an optional custom loader, then create picks the loader and wraps it.
 * QuImageLoader forwards every IImageLoader call to that loader through Kotlin delegation.
 */
package cn.dralatia.android.quuikit.imageloader

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.lang.ref.WeakReference

class QuImageLoader private constructor(imageLoader: IImageLoader) :
    IImageLoader by imageLoader {

    private constructor(builder: Builder) : this(builder.imageLoader)

    class Builder(val context: Context) {
        // Weak so the loader does not keep the view reachable; GlideImageLoader skips load once it
        // is cleared.
        var refTarget: WeakReference<ImageView>? = null
            private set
        // Config is immutable; each setter replaces it with a copy, so only the last value for a
        // field counts.
        var config = IImageLoader.Config()
            private set
        // FakeImageLoader doubles as the "not set" marker checked in create.
        var imageLoader: IImageLoader = FakeImageLoader()

        fun setTarget(target: ImageView) = apply {
            refTarget = WeakReference(target)
        }

        // distinct JVM name so it does not clash with the property setter
        @JvmName("setImageLoader_2")
        fun setImageLoader(loader: IImageLoader) = apply {
            this.imageLoader = loader
        }

        fun setPlaceholder(@DrawableRes placeholder: Int?) = apply {
            config = config.copy(placeholder = placeholder)
        }

        fun setError(@DrawableRes error: Int?) = apply {
            config = config.copy(error = error)
        }

        fun setFallback(@DrawableRes fallback: Int?) = apply {
            config = config.copy(fallback = fallback)
        }

        fun dontTransform(dontTransform: Boolean) = apply {
            config = config.copy(dontTransform = dontTransform)
        }

        fun dontAnimate(dontAnimate: Boolean) = apply {
            config = config.copy(dontAnimate = dontAnimate)
        }

        // The target and config are captured at this call, so later setter calls do not change a
        // loader already created.
        fun create(): QuImageLoader {
            // Glide unless setImageLoader gave another loader. The application context keeps bitmap
            // and file requests from holding an Activity.
            if (imageLoader is FakeImageLoader) imageLoader = GlideImageLoader(refTarget, context.applicationContext, config)
            return QuImageLoader(this)
        }
    }
}
