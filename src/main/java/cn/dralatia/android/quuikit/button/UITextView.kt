/*
 * Text view that dims itself through a QuAlphaViewHelper that targets this same view. The pressed
 * and disabled alphas come from XML and both default to 0.25. The overridden setEnabled and
 * setPressed forward each change to the helper after the framework has already updated the state.
 */
package cn.dralatia.android.quuikit.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.dralatia.android.quuikit.R

class UITextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Built at the end of construction; TextView's constructor already calls setEnabled for
     * android:enabled, before it exists, and init applies that state once it is built.
     */
    private var alphaViewHelper: QuAlphaViewHelper? = null
    private val pressed: Float
    private val disabled: Float

    init {
        context.obtainStyledAttributes(attrs, R.styleable.UITextView).also {
            pressed =
                it.getFloat(R.styleable.UITextView_qu_uikit_ui_textview_pressed_alpha, 0.25f)

            disabled =
                it.getFloat(R.styleable.UITextView_qu_uikit_ui_textview_disabled_alpha, 0.25f)
        }.recycle()
        // Because the helper's target is this view, onEnabledChanged only sets the alpha here: 1
        // when enabled, otherwise the disabled alpha.
        alphaViewHelper = createAlphaViewHelper().also { it.onEnabledChanged(this, isEnabled) }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alphaViewHelper?.onEnabledChanged(this, enabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // The helper also checks isClickable, so a text view that is not clickable stays at full
        // alpha while pressed.
        alphaViewHelper?.onPressedChanged(this, pressed)
    }

    private fun createAlphaViewHelper(): QuAlphaViewHelper {
        return QuAlphaViewHelper.Builder(this)
            .setPressedAlpha(pressed)
            .setDisabledAlpha(disabled)
            .build()
    }
}
