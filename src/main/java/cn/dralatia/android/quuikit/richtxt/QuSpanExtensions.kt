/*
 * Appends one segment's content to a SpannableStringBuilder and sets over exactly that range the
 * spans its QuSpan.Params ask for. Click handling goes through a private ClickableSpan that draws
 * in the given color without an underline.
 */
package cn.dralatia.android.quuikit.richtxt

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
fun SpannableStringBuilder.update(params: QuSpan.Params) {
    // Empty content adds neither text nor spans.
    if (params.content.isEmpty()) return
    // For example, appending "ab" to a builder of length 3 gives start 3 and end 5.
    val start = this.length
    this.append(params.content)
    val end = this.length

    params.strikeThrough?.also {
        // A false value adds no span, the same as null.
        if (it) _setSpan(StrikethroughSpan(), start, end, params.flags)
    }
    params.color?.also {
        _setSpan(ForegroundColorSpan(it), start, end, params.flags)
    }
    params.size?.also {
        // The true flag reads the size in dp rather than pixels.
        _setSpan(AbsoluteSizeSpan(it, true), start, end, params.flags)
    }
    // A click span is set only when a color is also set, because the span paints that color.
    if (params.color != null && params.onClick != null) {
        _setSpan(ClickSpanImpl(params.color, params.onClick), start, end, params.flags)
    }
    if (params.bold) {
        _setSpan(StyleSpan(Typeface.BOLD), start, end, params.flags)
    }
}

fun SpannableStringBuilder._setSpan(what: Any, start: Int, end: Int, flags: Int) {
    setSpan(what, start, end, flags)
}

private class ClickSpanImpl(val color: Int, val onClick: () -> Unit) : ClickableSpan() {

    override fun onClick(view: View) {
        onClick.invoke()
    }

    /**
     * Replaces the default link look with no underline and the segment's own color.
     */
    override fun updateDrawState(paint: TextPaint) {
        paint.isUnderlineText = false
        paint.color = color
    }
}
