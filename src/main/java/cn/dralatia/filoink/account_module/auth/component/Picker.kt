/*
 * An image-picker row made of a title, an image and a divider. It is redrawn from State whenever
 * setState assigns it through an observable delegate. Taps on the add button are forwarded to the
 * listener registered with itemClick.
 */
package cn.dralatia.filoink.account_module.auth.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.android.quuikit.imageview.QuRoundImageView
import cn.dralatia.android.quuikit.roundlayout.QuRoundConstraintLayout
import cn.dralatia.filoink.R

import kotlin.properties.Delegates

class Picker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        ConstraintLayout(context, attrs, defStyleAttr) {

    private var itemClick: (() -> Unit)? = null
    private var _state by Delegates.observable(State()) { _, _, _ -> render() }

    init {
        inflate(context, R.layout.auth_picker, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The listener is read at click time, so itemClick may be called before or after this
        // handler is attached.
        findViewById<QuRoundConstraintLayout>(R.id.btn_add).setOnClickListener {
            itemClick?.invoke()
        }
    }

    internal fun render() {
        findViewById<TextView>(R.id.tv_title).text = _state.title
        // An empty url skips loading, which leaves whatever image the view already shows.
        if (_state.url.isNotEmpty()) {
            findViewById<QuRoundImageView>(R.id.iv_image).render(_state.url)
        }
        findViewById<View>(R.id.divider).ifShow {
            _state.showDivider
        }
    }

    fun setState(state: State) {
        _state = state
    }

    fun itemClick(listener: () -> Unit) {
        itemClick = listener
    }

    /**
     * The defaults give an empty title, no image and a visible divider.
     */
    data class State(val title: String = "", val url: String = "", val showDivider: Boolean = true)
}
