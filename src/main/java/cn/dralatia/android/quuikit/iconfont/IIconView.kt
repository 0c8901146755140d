/*
 * Contract for views that show an icon glyph code in a colour, grey by default.
 */
package cn.dralatia.android.quuikit.iconfont

import android.graphics.Color
import androidx.annotation.ColorInt

interface IIconView {
    data class IconData(
        val code: String,
        @ColorInt val color: Int = Color.GRAY
    )

    fun icon(iconData: IconData)
}
