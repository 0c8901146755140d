// Stand-in for RWidgetHelper's RTextViewHelper (library not served here): RBaseHelper plus the
// text colour per state, set on the TextView as a ColorStateList.
package com.ruffian.library.widget.helper

import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.TextView

import com.ruffian.library.widget.R

class RTextViewHelper(view: TextView, attrs: AttributeSet?) : RBaseHelper<TextView>(view, attrs) {

    // Same slots as the background colours; a state left null shows the normal colour.
    private val textColors = arrayOfNulls<Int>(STATE_COUNT)

    init {
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.RTextView)
        for (state in 0 until STATE_COUNT) {
            if (a.hasValue(TEXT_COLOR_ATTRS[state])) textColors[state] = a.getColor(TEXT_COLOR_ATTRS[state], 0)
        }
        val hasAny = a.indexCount > 0
        a.recycle()
        // Without any text_color_* the view keeps android:textColor.
        if (hasAny) updateTextColor()
    }

    fun setTextColorNormal(color: Int) {
        textColors[NORMAL] = color
        updateTextColor()
    }

    private fun updateTextColor() {
        val normal = textColors[NORMAL] ?: view.textColors.defaultColor
        val states = MATCH_ORDER.map { STATE_SPECS[it] }.toTypedArray()
        val colors = MATCH_ORDER.map { textColors[it] ?: normal }.toIntArray()
        view.setTextColor(ColorStateList(states, colors))
    }

    private companion object {
        val TEXT_COLOR_ATTRS = intArrayOf(
            R.styleable.RTextView_text_color_normal, R.styleable.RTextView_text_color_pressed,
            R.styleable.RTextView_text_color_unable, R.styleable.RTextView_text_color_checked,
            R.styleable.RTextView_text_color_selected
        )
    }
}
