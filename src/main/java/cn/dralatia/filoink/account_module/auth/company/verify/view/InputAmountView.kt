/*
 * Wraps an amount-entry field and exposes its text both as a callback stream and as a snapshot
 * string. It also wires a help icon that pops up the confirm-amount tips dialog. onTextChange
 * keeps a single subscription in di and replaces any earlier one. showTipsDialog must be called
 * once with a FragmentManager before the icon reacts to taps.
 */
package cn.dralatia.filoink.account_module.auth.company.verify.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.FragmentManager

import cn.dralatia.android.quuikit.dp2px
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.company.verify.dialog.ConfirmAmountDialogDelegate

import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.disposables.Disposable

class InputAmountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_org_auth_input_amount, this)
    }

    /**
     * Holds the current text-change subscription so that a later onTextChange call can cancel it.
     * It is public, so callers can also dispose it.
     */
    var di: Disposable? = null

    fun onTextChange(li: (CharSequence) -> Unit) {
        di?.dispose()
        findViewById<EditText>(R.id.numberInput).run {
            // RxBinding's textChanges emits the field's current text on subscribe. The new
            // listener therefore fires at once, then again on each edit.
            di = textChanges().subscribe { li.invoke(it) }
        }
    }

    /**
     * Reads the field directly, so the result reflects the text at call time, whether or not a
     * listener is registered.
     */
    fun getInputText(): String = findViewById<EditText>(R.id.numberInput).text.toString()


    /**
     * This only binds the tips button, so a new dialog is built and shown on every tap. The height
     * wraps the content, and the width is fixed at 320dp.
     */
    fun showTipsDialog(fm: FragmentManager) {
        findViewById<ImageView>(R.id.showTipsBtn).setOnClickListener {
            QuDialogFragment.Builder(fm)
                    .setCancelable(true)
                    .addDelegate(ConfirmAmountDialogDelegate())
                    .setDimAmount(0.65f)
                    .setWidth(dp2px(context, 320))
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.CENTER)
                    .create()
                    .show()
        }
    }
}
