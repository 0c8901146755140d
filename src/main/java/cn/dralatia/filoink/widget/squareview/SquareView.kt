package cn.dralatia.filoink.widget.squareview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout whose height always equals its width, so grid cells stay square whatever
 * layout_height says.
 */
open class SquareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is used for both sides, and the children are measured to that square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
