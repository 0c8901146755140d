/*
 * Text view that shows icon-font glyphs: the app_icons.ttf asset typeface is set once at
 * construction through the shared TypefaceLoader, and each IconData code is shown as text in its
 * colour.
 */
package cn.dralatia.android.quuikit.iconfont

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.dralatia.android.quuikit.iconfont.IIconView.IconData

class QuIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr),
    IIconView {
    init {
        setTypeface(TypefaceLoader.instance(context.assets).getTypeface("app_icons.ttf"))
    }

    override fun icon(iconData: IconData) {
        text = iconData.code
        setTextColor(iconData.color)
    }

    /**
     * A null iconData clears the text but keeps the current text colour.
     */
    fun iconNull(iconData: IconData?) {
        text = iconData?.code.orEmpty()
        iconData?.also { setTextColor(it.color) }
    }
}
