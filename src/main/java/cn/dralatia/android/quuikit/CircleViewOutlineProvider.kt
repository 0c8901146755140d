package cn.dralatia.android.quuikit

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Oval outline of the view's bounds; a circle when the view is square.
 */
class CircleViewOutlineProvider : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(0, 0, view.width, view.height)
    }
}
