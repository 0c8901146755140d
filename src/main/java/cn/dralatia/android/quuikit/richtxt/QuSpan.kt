/*
 * Builds styled text in segments: each append first applies the pending style to the previous
 * segment, then starts a new segment with default style. Setter calls style the most recently
 * appended content, and create applies the last segment. Only the builder's constructor is
 * reachable, so results always come from Builder.create.
 */
package cn.dralatia.android.quuikit.richtxt

import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.annotation.ColorInt

class QuSpan private constructor(private val result: SpannableStringBuilder) {

    private constructor(builder: Builder) : this(builder.spannableStringBuilder)

    /**
     * Returns the builder's SpannableStringBuilder instance itself.
     */
    fun richTxt(): CharSequence = result

    /**
     * Style for one segment; null fields add no span, and onClick takes effect only when color is
     * also set.
     */
    data class Params(
        val content: CharSequence = "",
        val flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        val strikeThrough: Boolean? = null,
        val color: Int? = null,
        val size: Int? = null,
        val bold: Boolean = false,
        val onClick: (() -> Unit)? = null
    )

    class Builder {

        /**
         * Pending style for the last appended content, reset to defaults each time it is applied.
         */
        var params: Params = Params()
            private set

        val spannableStringBuilder = SpannableStringBuilder()

        /**
         * Any setter called before the first append is discarded: the empty default content adds
         * nothing, and the params are then reset.
         */
        fun append(content: CharSequence): Builder {
            applyLastStyle()
            params = params.copy(content = content)
            return this
        }

        fun setColor(@ColorInt color: Int): Builder {
            params = params.copy(color = color)
            return this
        }

        fun setSize(size: Int): Builder {
            params = params.copy(size = size)
            return this
        }

        fun setStrikeThrough(strikeThrough: Boolean): Builder {
            params = params.copy(strikeThrough = strikeThrough)
            return this
        }

        fun flags(flags: Int): Builder {
            params = params.copy(flags = flags)
            return this
        }

        fun onClick(onClick: () -> Unit): Builder {
            params = params.copy(onClick = onClick)
            return this
        }

        fun bold(): Builder {
            params = params.copy(bold = true)
            return this
        }

        /**
         * Without this call the last appended segment would get no text and no style.
         */
        fun create(): QuSpan {
            applyLastStyle()
            return QuSpan(spannableStringBuilder)
        }

        private fun applyLastStyle() {
            spannableStringBuilder.update(params)
            params = Params()
        }
    }
}
