/*
 * A text input view that takes State in through setState and reports each text edit back as a new
 * State. The Rx subscriptions to text, focus and the clear icon are made in onAttachedToWindow and
 * all dropped in onDetachedFromWindow, so these callbacks only run while the view is attached.
 * curState is the one record that both setState and user edits update.
 */
package cn.dralatia.filoink.baselib.components.input.common

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dralatia.filoink.baselib.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.extensions.res2ColorInt
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.component_fl_common_input_widget.view.*

class FLCommonInputWidget : ConstraintLayout, ICommonInput {
    companion object {
        const val TEXT = InputType.TYPE_CLASS_TEXT
        const val PHONE = InputType.TYPE_CLASS_PHONE
        /**
         * Combines the text class with the email-address variation bits.
         */
        const val EMAIL = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        const val EMPTY_STR = ""
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.component_fl_common_input_widget, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each change copies curState with only the content replaced, so country, hint and
        // inputType survive user edits. RxBinding's textChanges also emits the current text at
        // subscribe time.
        fl_input_widget_content.textChanges()
                .map { curState.copy(content = it.toString()) }
                .subscribe { state ->
                    curState = state

                    // Uses the field's live focus, so text set while unfocused, for example
                    // through setState, keeps the clear icon hidden.
                    controlClear(state.content, fl_input_widget_content.hasFocus())
                    onStateChanged?.invoke(state)
                }
                .disposeOnDetached()

        // Focus changes reuse the last recorded content to decide the clear icon, and they
        // recolour the divider.
        fl_input_widget_content.focusChanges().subscribe { focus ->
            controlClear(curState.content, focus)
            controlDivider(focus)
        }.disposeOnDetached()

        // Clearing goes through setText, so the text stream then reports empty content and hides
        // the icon.
        fl_input_widget_icon.clicks().subscribe { clearContent() }.disposeOnDetached()
    }

    private val highlight = res2ColorInt(R.color.mainColor)
    private val normal = Color.parseColor("#DADDE1")

    private var onStateChanged: ((ICommonInput.State) -> Unit)? = null

    private val disposables = CompositeDisposable()

    private var curState = ICommonInput.State()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // All subscriptions made in onAttachedToWindow are released here; the next attach makes them
        // again.
        disposables.clear()
    }

    private fun render() {
        fl_input_widget_country.text = curState.country
        fl_input_widget_content.hint = curState.hint
        // While attached, this setText fires the textChanges subscriber, which passes the new
        // state to the stateChanged listener.
        fl_input_widget_content.setText(curState.content)
        fl_input_widget_content.inputType = curState.inputType
    }

    // A focused field draws the divider in mainColor, otherwise in the fixed grey.
    private fun controlDivider(focus: Boolean) = divider.setBackgroundColor(if (focus) highlight else normal)


    private fun controlClear(content: String, focus: Boolean) {
        fl_input_widget_icon.icon(Icons.CLEAR)
        // Shown only with non-empty content and focus: "abc" unfocused or "" focused both give
        // GONE.
        fl_input_widget_icon.visibility = if (content.isNotEmpty() && focus) View.VISIBLE else View.GONE
    }

    private fun clearContent() {
        fl_input_widget_content.setText(EMPTY_STR)
    }

    private fun Disposable.disposeOnDetached() {
        disposables.add(this)
    }

    override fun setState(state: ICommonInput.State) {
        curState = state
        render()
    }

    override fun stateChanged(listener: (ICommonInput.State) -> Unit) {
        onStateChanged = listener
    }
}
