/*
 * A text view that can switch its own typeface to the Roboto_Medium.ttf font from the app assets.
 */
package cn.dralatia.filoink.textview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import cn.dralatia.android.quuikit.iconfont.TypefaceLoader

class TypefaceTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Returns this view, so the call can be chained right after a lookup.
     */
    fun Roboto(): TextView {
        typeface = TypefaceLoader.instance(context.assets).getTypeface("Roboto_Medium.ttf")
        return this
    }
}
