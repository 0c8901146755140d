/*
 * Single-line form field that renders a title, hint, content, divider and editability from a
 * pushed State. Its text changes go to an optional callback. Each setState re-renders all views
 * through the observable delegate. A text-change subscription is made on each attach and cleared
 * on detach. While it is attached, the content written by render is reported to the callback as
 * well.
 */
package cn.dralatia.filoink.baselib.components.form

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dralatia.filoink.baselib.R
import cn.dralatia.filoink.baselib.components.form.IFormInput.State
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates

class FLTextFormWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), IFormInput {

    private var curState: State by Delegates.observable(State()) { _, _, _ ->
        render()
    }

    private val disposables = CompositeDisposable()

    private fun Disposable.disposeOnClear(): Disposable {
        disposables.add(this)
        return this
    }
    
    init {
        inflate(context, R.layout.component_fl_form_text, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // RxBinding emits the current text immediately on subscribe, so a registered callback
        // receives the existing content on each attach.
        findViewById<EditText>(R.id.et_content).textChanges().map { "${it}" }.subscribe {
            onContentChanged?.invoke(it)
        }.disposeOnClear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the subscription; the next onAttachedToWindow creates it again.
        disposables.clear()
    }

    /**
     * The callback is read at emission time, so contentChanged may be called before or after
     * attachment.
     */
    private var onContentChanged: ((String) -> Unit)? = null

    internal fun render() {
        findViewById<TextView>(R.id.tv_title).text = curState.title
        findViewById<EditText>(R.id.et_content).hint = curState.hint
        findViewById<EditText>(R.id.et_content).setText(curState.content)

        // GONE, rather than INVISIBLE, also removes the divider's layout space.
        findViewById<View>(R.id.divider).visibility = if (curState.showDivider) View.VISIBLE else View.GONE

        findViewById<EditText>(R.id.et_content).setFocusable(curState.editable)
    }

    override fun setState(state: State) {
        curState = state
    }

    override fun contentChanged(block: (String) -> Unit) {
        onContentChanged = block
    }
}
