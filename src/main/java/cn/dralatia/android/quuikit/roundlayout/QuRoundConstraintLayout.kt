/*
 * ConstraintLayout that clips its children to a rounded outline. Each assignment to state, even an
 * equal one, replaces the outline provider with one built from that radius. The default radius is
 * converted to pixels when the state is created and used as is in init, while render converts a
 * bound radius from dp.
 */
package cn.dralatia.android.quuikit.roundlayout

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dralatia.android.quuikit.RoundViewOutlineProvider
import cn.dralatia.android.quuikit.dp2px

import kotlin.properties.Delegates

class QuRoundConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), IRoundLayout {

    private var state: IRoundLayout.State by Delegates.observable(IRoundLayout.State(radius = context.dp2px(2))) { _, _, _ -> render() }

    init {
        outlineProvider = RoundViewOutlineProvider(state.radius)
        clipToOutline = true
    }

    override fun bindState(state: IRoundLayout.State) {
        this.state = state
    }

    private fun render() {
        // Here state.radius is read as dp, so bindState expects a dp value.
        val radiusPx = context.dp2px(state.radius)
        outlineProvider = RoundViewOutlineProvider(radiusPx)
    }
}
