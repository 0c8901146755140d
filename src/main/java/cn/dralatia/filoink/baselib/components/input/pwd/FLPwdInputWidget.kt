/*
 * Wraps an inflated layout of a title label, text field, eye icon and divider into a password
 * input driven by an IPwdInput.State value. setState stores the state and writes title, hint and
 * text into the views. While the view is attached, RxBinding text and focus streams update
 * curState, the eye icon and the divider, and each edit is reported to the stateChanged listener.
 * The pwdVisible flag, flipped by the icon, selects both the icon drawable and the masking method.
 * Subscriptions go into one CompositeDisposable that is filled on attach and cleared on detach.
 */
package cn.dralatia.filoink.baselib.components.input.pwd

import android.content.Context
import android.graphics.Color
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dralatia.filoink.baselib.R
import cn.dralatia.filoink.extensions.res2ColorInt

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class FLPwdInputWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IPwdInput {

    private val disposables = CompositeDisposable()
    private val highlight = res2ColorInt(R.color.mainColor)
    private val normal = Color.parseColor("#DADDE1")

    /**
     * Starts false, so the first tap on the icon switches to the plain-text method and the
     * open-eye drawable.
     */
    private var pwdVisible = false

    /**
     * Computed on every read from pwdVisible, so the masking method and the eye drawable below
     * always match the current flag.
     */
    private val method: TransformationMethod
        get() = if (!pwdVisible) {
            PasswordTransformationMethod.getInstance()
        } else {
            HideReturnsTransformationMethod.getInstance()
        }

    private val eye: Int
        get() = if (!pwdVisible) {
            R.drawable.icon_eye_close
        } else {
            R.drawable.icon_eye_open
        }

    init {
        // Children are attached here, before onAttachedToWindow looks them up by id.
        inflate(context, R.layout.component_fl_pwd_input_widget, this)
    }

    private var curState: IPwdInput.State = IPwdInput.State()
    private var onStateChanged: ((IPwdInput.State) -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        findViewById<EditText>(R.id.fl_input_widget_content).apply {
            // textChanges emits the current text as soon as it is subscribed, so attaching pushes
            // the existing content through the listener. A setState while attached also comes back
            // here, because render calls setText.
            textChanges()
                .map { curState.copy(content = "$it") }
                .subscribe { state ->
                    curState = state
                    controlEye(state.content, findViewById<EditText>(R.id.fl_input_widget_content).hasFocus())
                    onStateChanged?.invoke(state)
                }
                .disposeOnDetached()

            // focusChanges also emits the current focus when subscribed, so the divider colour is
            // set before any user action.
            focusChanges()
                .subscribe { focus ->
                    controlEye(curState.content, focus)
                    controlDivider(focus)
                }
                .disposeOnDetached()
        }

        findViewById<ImageView>(R.id.fl_input_widget_icon).apply {
            clicks().subscribe {
                // The flag flips before ifShowPwd reads eye and method, so the icon and the
                // masking both show the new mode.
                pwdVisible = !pwdVisible
                ifShowPwd()
            }.disposeOnDetached()
        }
    }

    private fun render() {
        findViewById<TextView>(R.id.fl_input_widget_hint).text = curState.title
        findViewById<EditText>(R.id.fl_input_widget_content).apply {
            hint = curState.hint
            setText(curState.content)
        }
    }

    private fun ifShowPwd() {
        findViewById<ImageView>(R.id.fl_input_widget_icon).setImageResource(eye)
        findViewById<EditText>(R.id.fl_input_widget_content).apply {
            transformationMethod = method
            // Puts the cursor after the last character once the masking changes. The length comes
            // from curState.content, which the text subscription keeps equal to the field's text
            // while attached.
            setSelection(curState.content.length)
        }
    }

    private fun controlEye(content: String, focus: Boolean) {
        findViewById<ImageView>(R.id.fl_input_widget_icon).apply {
            setImageResource(eye)
            // The icon shows only when the input is non-empty and focused. Content "" or lost
            // focus hides it with GONE, so it takes no layout space.
            visibility = if (content.isNotEmpty() && focus) View.VISIBLE else View.GONE
        }
    }

    private fun controlDivider(focus: Boolean) {
        // A focused field gets the main colour resource; an unfocused one gets the fixed colour
        // held in normal.
        val color = if (focus) highlight else normal
        findViewById<View>(R.id.divider).setBackgroundColor(color)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes every subscription but leaves the container usable; the next attach
        // subscribes again.
        disposables.clear()
    }

    private fun Disposable.disposeOnDetached() {
        disposables.add(this)
    }

    override fun setState(state: IPwdInput.State) {
        // The whole state, content included, replaces the current one rather than being merged,
        // and is then written into the views.
        curState = state
        render()
    }

    override fun stateChanged(listener: (IPwdInput.State) -> Unit) {
        onStateChanged = listener
    }

}
