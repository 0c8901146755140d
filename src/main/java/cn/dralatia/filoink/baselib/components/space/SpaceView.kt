/*
 * Shows a colored band holding one divider line: init inflates the divider layout into this
 * FrameLayout and keeps its vDivider child. setDividerColor (from a SpaceItemVO) or render (from
 * loose values) then color both views and replace the divider's layout params. Both pass
 * MATCH_PARENT width to getFrameLayoutParams, so only height and margins vary.
 */
package cn.dralatia.filoink.baselib.components.space

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.dralatia.filoink.baselib.R

class SpaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null if the inflated layout has no vDivider, in which case every divider call does nothing.
     */
    private var mDivider:View?=null

    init {
        View.inflate(context, R.layout.view_common_divider, this)
        mDivider = findViewById(R.id.vDivider)
    }

    fun setDividerColor(item:SpaceItemVO){
        this.setBackgroundColor(item.bgColor)
        mDivider?.setBackgroundColor(item.dividerColor)
        mDivider?.layoutParams = getFrameLayoutParams(
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = item.height,
            marginStart = item.marginStart,
            marginTop = item.marginTop,
            marginEnd = item.marginEnd,
            marginBottom = item.marginBottom
        )
    }
    fun render(bgColor: Int, dividerColor: Int, height:Int, marginStart:Int, marginTop:Int, marginEnd: Int, marginBottom: Int){
        this.setBackgroundColor(bgColor)
        mDivider?.setBackgroundColor(dividerColor)
        // For example, height 2 and marginStart 16 give a full-width divider 2 pixels tall, inset
        // 16 pixels from the left.
        mDivider?.layoutParams = getFrameLayoutParams(
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = height,
            marginStart = marginStart,
            marginTop = marginTop,
            marginEnd = marginEnd,
            marginBottom = marginBottom
        )
    }

    private fun getFrameLayoutParams(
        width: Int, height: Int,
        marginStart: Int = 0,
        marginEnd: Int = 0,
        marginTop: Int = 0,
        marginBottom: Int = 0
    ): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            when (width) {
                ViewGroup.LayoutParams.WRAP_CONTENT -> FrameLayout.LayoutParams.WRAP_CONTENT
                ViewGroup.LayoutParams.MATCH_PARENT -> FrameLayout.LayoutParams.MATCH_PARENT
                else -> width
            }, height
        )
        params.topMargin = marginTop
        // Start and end go into the left and right margins, so they do not swap in right-to-left
        // layouts.
        params.leftMargin = marginStart
        params.rightMargin = marginEnd
        params.bottomMargin = marginBottom
        return params
    }
}
