/*
 * Multi-line form field that renders a title, hint, content and editability from a pushed State.
 * It reports every text change to an optional callback and keeps a length counter up to date. Each
 * setState triggers render through the observable delegate. While the view is attached, the
 * setText call in render emits a change like user typing does, so the callback also receives
 * programmatic content. The input filter and text subscription exist only between attach and
 * detach.
 */
package cn.dralatia.filoink.baselib.components.form

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dralatia.filoink.baselib.R
import cn.dralatia.filoink.baselib.components.form.IFormInput.State
import com.blankj.utilcode.util.StringUtils
import com.dralatia.res_lib.CommonRes
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates

class FLMultiTextFormWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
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
        inflate(context, R.layout.component_fl_form_multi_text, this)
    }

    private var onContentChanged: ((String) -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Installed on each attach, this filter cuts typed or pasted text to
        // CommonRes.maxContentLength characters.
        findViewById<EditText>(R.id.et_content).filters = arrayOf(
            InputFilter.LengthFilter(CommonRes.maxContentLength.toInt())
        )

        // RxBinding's textChanges emits the current text as soon as it is subscribed, so the
        // counter is filled at attach time, before any typing.
        findViewById<EditText>(R.id.et_content).textChanges().map { "${it}" }.subscribe {
            internalContentChanged(it)
        }.disposeOnClear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the subscription; the next onAttachedToWindow creates it again.
        disposables.clear()
    }

    internal fun render() {
        findViewById<TextView>(R.id.tv_title).text = curState.title
        findViewById<EditText>(R.id.et_content).hint = curState.hint
        findViewById<EditText>(R.id.et_content).setText(curState.content)

        // With false, the field cannot take focus, so the user cannot type into it. Content set
        // through State is still shown.
        findViewById<EditText>(R.id.et_content).setFocusable(curState.editable)
    }

    /**
     * For example, content "abc" fills the multi_text_count string with 3 and the maximum length.
     * The counter updates before the callback runs.
     */
    private fun internalContentChanged(content: String) {
        findViewById<TextView>(R.id.tv_txt_count).text =
            StringUtils.getString(R.string.multi_text_count, content.length, CommonRes.maxContentLength.toString())
        onContentChanged?.invoke(content)
    }

    override fun setState(state: State) {
        curState = state
    }

    override fun contentChanged(block: (String) -> Unit) {
        onContentChanged = block
    }
}
