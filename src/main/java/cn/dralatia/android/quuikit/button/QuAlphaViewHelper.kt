/*
 * Sets a view's alpha from its pressed and enabled states, holding that view weakly so the helper
 * never keeps it alive. A host view forwards its setPressed and setEnabled calls to the two
 * callbacks, passing itself as current. The target may be the host itself or another view whose
 * alpha and enabled state follow the host.
 */
package cn.dralatia.android.quuikit.button

import android.view.View
import java.lang.ref.WeakReference

class QuAlphaViewHelper private constructor(
    target: View,
    private val pressed: Float,
    private val disabled: Float
) {

    private val refTarget = WeakReference(target)

    class Builder(val target: View) {

        fun setPressedAlpha(alpha: Float): Builder {
            pressed = alpha
            return this
        }

        fun setDisabledAlpha(alpha: Float): Builder {
            disabled = alpha
            return this
        }

        var pressed: Float = 0.25f
            private set
        var disabled: Float = 0.25f
            private set

        fun build(): QuAlphaViewHelper {
            return QuAlphaViewHelper(this)
        }
    }

    constructor(builder: Builder) : this(builder.target, builder.pressed, builder.disabled)

    fun onPressedChanged(current: View, pressed: Boolean) {
        val target = refTarget.get() ?: return

        if (current.isEnabled) {// 按钮本身处于激活状态
            // Example with the default 0.25: an enabled, clickable view that is pressed shows
            // 0.25. Releasing it, or pressing a view that is not clickable, restores 1.0.
            target.alpha =
                if (pressed && current.isClickable) this.pressed else 1.0f
        } else {// 按钮本身处于失活状态
            target.alpha = this.disabled
        }
    }

    fun onEnabledChanged(current: View, enabled: Boolean) {
        val target = refTarget.get() ?: return
        // The enabled state is copied only onto a separate target, and the setter is skipped when
        // the target already matches.
        if (current != target) {
            if (target.isEnabled != enabled) {
                target.isEnabled = enabled
            }
        }
        target.alpha = if (enabled) 1f else this.disabled
    }
}
