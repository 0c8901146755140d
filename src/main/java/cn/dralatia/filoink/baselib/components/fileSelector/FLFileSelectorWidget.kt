/*
 * Shows a title plus either an empty selection box or a file-name row, driven only by a State that
 * callers pass to setState. Each assignment to curState re-renders every view, even if the new
 * state equals the old one. The default State is not rendered until setState is first called. Taps
 * on the box or the link icon both go to one stored callback.
 */
package cn.dralatia.filoink.baselib.components.fileSelector

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.android.quuikit.roundlayout.QuRoundConstraintLayout
import cn.dralatia.filoink.baselib.R
import cn.dralatia.filoink.baselib.components.fileSelector.IFileSelector.State
import kotlin.properties.Delegates

class FLFileSelectorWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), IFileSelector {

    private var itemClick: (() -> Unit)? = null

    private var curState: State by Delegates.observable(State()) { _, _, _ ->
        render()
    }

    init {
        inflate(context, R.layout.component_fl_file_selector, this)

    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Both listeners read itemClick when tapped, so the block may be registered before or
        // after inflation.
        findViewById<QuRoundConstraintLayout>(R.id.sel_container).setOnClickListener { itemClick?.invoke() }
        findViewById<AppCompatImageView>(R.id.iv_link).setOnClickListener { itemClick?.invoke() }
    }

    internal fun render() {
        findViewById<TextView>(R.id.tv_title).text = curState.title

        // A null name means no file is chosen. Exactly one of the two containers gets a true
        // condition, so they swap when name changes between null and a value.
        findViewById<QuRoundConstraintLayout>(R.id.sel_container).ifShow { curState.name == null }
        findViewById<ConstraintLayout>(R.id.name_container).ifShow { curState.name != null }
        curState.name?.let {
            findViewById<TextView>(R.id.tv_file_name).text = it
        }
    }

    override fun setState(state: State) {
        curState = state
    }

    override fun itemClick(block: () -> Unit) {
        itemClick = block
    }
}
