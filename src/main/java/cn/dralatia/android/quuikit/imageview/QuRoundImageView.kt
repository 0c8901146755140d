/*
 * A rounded-corner image view set up the same way as the circular one, except that its outline
 * comes from a RoundViewOutlineProvider given context.dp2px(2). render builds a new QuImageLoader
 * with this view as its target and forwards the URL, optional resource ids and flags to it.
 */
package cn.dralatia.android.quuikit.imageview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import cn.dralatia.android.quuikit.RoundViewOutlineProvider
import cn.dralatia.android.quuikit.dp2px
import cn.dralatia.android.quuikit.imageloader.QuImageLoader

class QuRoundImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        outlineProvider = RoundViewOutlineProvider(context.dp2px(2))
        clipToOutline = true
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun render(
            url: CharSequence,
            fallback: Int? = null,
            placeholder: Int? = null,
            error: Int? = null,
            dontAnimate: Boolean = false,
            dontTransform: Boolean = false
    ) {
        // Each call creates a new loader, so no loader state carries over between calls, and null
        // ids are passed on to the builder unchanged.
        QuImageLoader.Builder(context)
                .setTarget(this)
                .setFallback(fallback)
                .setPlaceholder(placeholder)
                .setError(error)
                .dontAnimate(dontAnimate)
                .dontTransform(dontTransform)
                .create()
                .load(url)
    }
}
