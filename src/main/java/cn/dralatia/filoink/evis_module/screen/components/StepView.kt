package cn.dralatia.filoink.evis_module.screen.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import cn.dralatia.filoink.R

/**
 * One numbered step of an instruction: the step's label over its text, which may carry spans.
 */
class StepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * title is the step's label (e.g. "第 1 步"); the text is set with setContent.
     */
    class State(val title: String) {
        var text: CharSequence = ""
            private set

        fun setContent(content: CharSequence) {
            text = content
        }
    }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.evis_view_screen_step, this)
    }

    fun setState(state: State) {
        findViewById<TextView>(R.id.tv_step_title).text = state.title
        findViewById<TextView>(R.id.tv_step_content).text = state.text
    }
}
