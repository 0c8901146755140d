/*
 * A circular image view: on construction it installs a CircleViewOutlineProvider, clips drawing to
 * that outline and center-crops its content, and render passes a URL plus optional resource ids
 * and animation/transform flags to a fresh QuImageLoader whose target is this view.
 */
package cn.dralatia.android.quuikit.imageview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import cn.dralatia.android.quuikit.CircleViewOutlineProvider
import cn.dralatia.android.quuikit.imageloader.QuImageLoader

class QuCircleImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        outlineProvider = CircleViewOutlineProvider()
        // Without clipping to the outline, the outline provider would only shape the view's
        // shadow, and the image would still draw as a rectangle.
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
