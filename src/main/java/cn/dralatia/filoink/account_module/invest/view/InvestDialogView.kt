/*
 * Shows a modal result dialog after an invest request. The companion showDialog wraps a new
 * InvestDialogView in a CustomDialog, switches it to its success or error state, and wires up the
 * bottom button. success and error toggle successView and errorView in opposite ways, and only
 * error writes text into tvErrInfo. The dialog is built non-cancelable, so it is closed through
 * the bottom button.
 */
package cn.dralatia.filoink.account_module.invest.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.filoink.R
import com.blankj.utilcode.util.ConvertUtils
import com.kongzue.dialog.v3.CustomDialog
import kotlinx.android.synthetic.main.view_invest_state_dialog.view.*

class InvestDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_invest_state_dialog, this)
    }

    fun success() {
        successView.ifShow { true }
        errorView.ifShow { false }
    }

    fun error(errorInfo:String) {
        successView.ifShow { false }
        errorView.ifShow { true }
        tvErrInfo.text = errorInfo
    }

    companion object {
        fun showDialog(act: AppCompatActivity, isSuccess:Boolean, errorInfo:String? = null) {
            CustomDialog
                .build(act, InvestDialogView(act)) { dialog, view ->
                    val dialogView = view as InvestDialogView
                    if (isSuccess) {
                        dialogView.success()
                    } else {
                        // A null errorInfo falls back to a fixed built-in message, so the error
                        // text is always set to a string.
                        dialogView.error(errorInfo ?: "接口凉了")
                    }

                    // The button dismisses the dialog in both cases, but only on success does it
                    // also finish the host activity.
                    view.findViewById<TextView>(R.id.bottomBtn).setOnClickListener {
                        dialog.doDismiss()

                        if (isSuccess) {
                            act.finish()
                        }
                    }
                }
                .setCancelable(false)
                .setCustomLayoutParams(
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        // The dialog spans the full width minus 52dp on each side. dp2px converts
                        // dp to pixels for the screen density, so at density 3 each margin is
                        // 156px.
                        this.marginStart = ConvertUtils.dp2px(52f)
                        this.marginEnd = ConvertUtils.dp2px(52f)
                    }
                )
                .show()
        }
    }
}
