/*
 * Provides shared icon-font glyphs, each paired with a color as an IconData constant on a
 * companion object, so callers use them without creating an instance.
 */
package cn.dralatia.filoink.baselib.components

import android.graphics.Color
import cn.dralatia.android.quuikit.iconfont.IIconView.IconData
import cn.dralatia.filoink.baselib.R
import cn.dralatia.filoink.extensions.res2ColorInt

class Icons {
    companion object {
        val EYE_OPEN = IconData("\ue72c", Color.parseColor("#ABB2BB"))
        val EYE_CLOSED = IconData("\ue729", Color.parseColor("#ABB2BB"))
        val CLEAR = IconData("\ue71d", Color.parseColor("#ABB2BB"))

        /**
         * These colors come from color resources through res2ColorInt. The call runs once, when
         * the companion object is first initialized, and does not run on each use.
         */
        val UNCHECKED = IconData("\ue71b", R.color.noteColor.res2ColorInt())
        val CHECKED = IconData("\ue727", R.color.successColor.res2ColorInt())

        val ARROW_LEFT = IconData("\ue71f", R.color.textMainColor.res2ColorInt())
        val ARROW_RIGHT = IconData("\ue720", Color.parseColor("#CCCCCC"))

        val INFO = IconData("\ue726", Color.parseColor("#FDA72E"))

        val CLOSE = IconData("\ue722", R.color.textMainColor.res2ColorInt())

        val CHARGE_ONLINE = IconData("\ue72b", Color.parseColor("#2D7FEB"))

        val COMPANY = IconData("\ue728", Color.parseColor("#16BB83"))
        val FUNCTION = IconData("\ue724", Color.parseColor("#FDA72E"))
        val CONTACT = IconData("\ue725", Color.parseColor("#2D7FEB"))
    }
}
