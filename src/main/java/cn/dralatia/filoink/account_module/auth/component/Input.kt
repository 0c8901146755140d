/*
 * A labeled text-field component made of a title, an edit field and a divider. It is filled either
 * from a State or directly through the render overloads. Assigning setState triggers render()
 * through an observable delegate, so every assignment redraws, even when the value is unchanged.
 * Edits are streamed with RxBinding's textChanges to one registered callback. Each subscription is
 * tracked in a CompositeDisposable that is cleared when the view detaches from the window.
 */
package cn.dralatia.filoink.account_module.auth.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout

import cn.dralatia.filoink.R

import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlin.properties.Delegates

class Input @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        ConstraintLayout(context, attrs, defStyleAttr) {

    private var di: Disposable? = null
    private var onTextChange: ((text: String) -> Unit)? = null
    /**
     * The initial state has an empty title and hint. The observer ignores the old and new values
     * and re-reads _state, which already holds the assigned value.
     */
    private var _state by Delegates.observable(State(title = "", hint = "")) { _, _, _ -> render() }
    private val disposables = CompositeDisposable()

    init {
        inflate(context, R.layout.auth_input, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    fun setState(state: State) {
        _state = state
    }

    fun textChange(block: (text: String) -> Unit) {
        // Only one text subscription exists at a time, because the previous one is disposed before
        // a new one is made.
        di?.dispose()
        di = findViewById<AppCompatEditText>(R.id.et_input).textChanges()
                .map { it.toString() }
                .subscribe {
                    // The callback is looked up on each emission, so it sees whichever block is
                    // stored at that moment.
                    onTextChange?.invoke(it)
                }
                .disposeOnClear()
        onTextChange = block
    }

    internal fun render() {
        findViewById<TextView>(R.id.tv_title).text = _state.title
        findViewById<AppCompatEditText>(R.id.et_input).hint = _state.hint
        // setText also notifies a live textChanges subscription, so rendering a State can fire the
        // text callback.
        findViewById<AppCompatEditText>(R.id.et_input).setText(_state.text)
        findViewById<AppCompatEditText>(R.id.et_input).isFocusable = _state.editable
        findViewById<View>(R.id.divider).ifShow {
            _state.showDivider
        }
    }

    private fun View.ifShow(predicate: () -> Boolean) {
        visibility = if (predicate()) View.VISIBLE else View.GONE
    }

    fun render(title: String, hint: String, editable: Boolean, showDivider: Boolean, content: String?) {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<AppCompatEditText>(R.id.et_input).hint = hint
        findViewById<AppCompatEditText>(R.id.et_input).setText(content)
        findViewById<AppCompatEditText>(R.id.et_input).isFocusable = editable
        findViewById<View>(R.id.divider).ifShow {
            showDivider
        }
    }

    fun render(viewModel: State, inputStr: String?) {
        render(viewModel.title, viewModel.hint, viewModel.editable, viewModel.showDivider, inputStr)
    }

    fun getInputText(): String {
        return findViewById<AppCompatEditText>(R.id.et_input).text.toString()
    }

    fun getEditText(): EditText {
        return findViewById<AppCompatEditText>(R.id.et_input)
    }

    private fun Disposable.disposeOnClear(): Disposable {
        disposables.add(this)
        return this
    }

    /**
     * Stops the current subscription and drops the callback. textChange can register a new one
     * afterwards.
     */
    fun removeTextChangeListener() {
        di?.dispose()
        onTextChange = null

    }

    data class State(val title: String, val hint: String, val text: String? = null, val showDivider: Boolean = true, val editable: Boolean = true)
}
