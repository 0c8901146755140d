// Stand-in for RWidgetHelper's RBaseHelper (library not served here): the background colour,
// border colour and border width per state (normal, pressed, unable, checked, selected) and the
// corner radius of an R view, drawn as a StateListDrawable of GradientDrawables.
package com.ruffian.library.widget.helper

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View

import com.ruffian.library.widget.R

open class RBaseHelper<T : View>(protected val view: T, attrs: AttributeSet?) {

    // One slot per state, in the order NORMAL, PRESSED, UNABLE, CHECKED, SELECTED. A state left
    // null draws with the normal value.
    private val backgroundColors = arrayOfNulls<Int>(STATE_COUNT)
    private val borderColors = arrayOfNulls<Int>(STATE_COUNT)
    private val borderWidths = arrayOfNulls<Int>(STATE_COUNT)

    var cornerRadius: Int = 0
        set(value) {
            field = value
            updateBackground()
        }

    init {
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.RBaseView)
        for (state in 0 until STATE_COUNT) {
            if (a.hasValue(BACKGROUND_ATTRS[state])) backgroundColors[state] = a.getColor(BACKGROUND_ATTRS[state], 0)
            if (a.hasValue(BORDER_COLOR_ATTRS[state])) borderColors[state] = a.getColor(BORDER_COLOR_ATTRS[state], 0)
            if (a.hasValue(BORDER_WIDTH_ATTRS[state])) borderWidths[state] = a.getDimensionPixelSize(BORDER_WIDTH_ATTRS[state], 0)
        }
        val hasRadius = a.hasValue(R.styleable.RBaseView_corner_radius)
        val radius = a.getDimensionPixelSize(R.styleable.RBaseView_corner_radius, 0)
        val hasAny = a.indexCount > 0
        a.recycle()
        // The view keeps its own background (android:background) unless an R attribute is set.
        if (hasAny) {
            // the setter draws the background
            if (hasRadius) cornerRadius = radius else updateBackground()
        }
    }

    fun setBackgroundColorNormal(color: Int) {
        backgroundColors[NORMAL] = color
        updateBackground()
    }

    fun setBorderColorNormal(color: Int) {
        borderColors[NORMAL] = color
        updateBackground()
    }

    fun setBorderWidthNormal(width: Int) {
        borderWidths[NORMAL] = width
        updateBackground()
    }

    fun setBorderColor(normal: Int, pressed: Int, unable: Int, checked: Int, selected: Int) {
        intArrayOf(normal, pressed, unable, checked, selected).forEachIndexed { state, color -> borderColors[state] = color }
        updateBackground()
    }

    fun setBorderWidth(normal: Int, pressed: Int, unable: Int, checked: Int, selected: Int) {
        intArrayOf(normal, pressed, unable, checked, selected).forEachIndexed { state, width -> borderWidths[state] = width }
        updateBackground()
    }

    private fun updateBackground() {
        val drawable = StateListDrawable()
        // The first matching entry wins, so the normal entry (matching every state) comes last.
        for (state in MATCH_ORDER) drawable.addState(STATE_SPECS[state], stateDrawable(state))
        view.background = drawable
    }

    private fun stateDrawable(state: Int) = GradientDrawable().apply {
        cornerRadius = this@RBaseHelper.cornerRadius.toFloat()
        setColor(backgroundColors[state] ?: backgroundColors[NORMAL] ?: Color.TRANSPARENT)
        val width = borderWidths[state] ?: borderWidths[NORMAL] ?: 0
        if (width > 0) setStroke(width, borderColors[state] ?: borderColors[NORMAL] ?: Color.TRANSPARENT)
    }

    companion object {
        internal const val NORMAL = 0
        internal const val PRESSED = 1
        internal const val UNABLE = 2
        internal const val CHECKED = 3
        internal const val SELECTED = 4
        internal const val STATE_COUNT = 5

        // View states of each slot; NORMAL matches any state.
        internal val STATE_SPECS = arrayOf(
            intArrayOf(),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_selected)
        )
        internal val MATCH_ORDER = intArrayOf(UNABLE, PRESSED, CHECKED, SELECTED, NORMAL)

        private val BACKGROUND_ATTRS = intArrayOf(
            R.styleable.RBaseView_background_normal, R.styleable.RBaseView_background_pressed,
            R.styleable.RBaseView_background_unable, R.styleable.RBaseView_background_checked,
            R.styleable.RBaseView_background_selected
        )
        private val BORDER_COLOR_ATTRS = intArrayOf(
            R.styleable.RBaseView_border_color_normal, R.styleable.RBaseView_border_color_pressed,
            R.styleable.RBaseView_border_color_unable, R.styleable.RBaseView_border_color_checked,
            R.styleable.RBaseView_border_color_selected
        )
        private val BORDER_WIDTH_ATTRS = intArrayOf(
            R.styleable.RBaseView_border_width_normal, R.styleable.RBaseView_border_width_pressed,
            R.styleable.RBaseView_border_width_unable, R.styleable.RBaseView_border_width_checked,
            R.styleable.RBaseView_border_width_selected
        )
    }
}
