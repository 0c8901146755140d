/*
 * A clickable view that shows a title and an optional image taken from an IImageSelector.State,
 * redrawing whenever setState assigns a new state.
 */
package cn.dralatia.filoink.baselib.components.imageSelector

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dralatia.filoink.baselib.R
import kotlinx.android.synthetic.main.component_fl_image_selector.view.*
import kotlin.properties.Delegates

class FLImageSelectorWidget : ConstraintLayout, IImageSelector {
    /**
     * The observable delegate calls render() after every assignment, even when the new state
     * equals the old one.
     */
    private var curState: IImageSelector.State
        by Delegates.observable(IImageSelector.State()) { _, _, _ -> render() }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.component_fl_image_selector, this)
    }

    private var itemClick: (() -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Clicks on the background go to whatever block itemClick last stored; before that they do
        // nothing.
        round_bg.setOnClickListener { itemClick?.invoke() }
    }

    fun render() {
        tv_title.text = curState.title
        // A null url leaves iv_target showing whatever it last rendered.
        curState.url?.let { iv_target.render(it) }
    }

    override fun setState(state: IImageSelector.State) {
        curState = state
    }

    override fun itemClick(block: () -> Unit) {
        itemClick = block
    }
}
