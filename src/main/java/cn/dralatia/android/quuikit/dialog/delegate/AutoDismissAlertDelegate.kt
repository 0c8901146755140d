/*
 * Shows the same one-button alert as a plain alert but closes it on its own after a countdown.
 * Binding keeps params, holder and dialog in fields so the inner timer can read them, then
 * restarts the countdown. Each tick rewrites the button label with the seconds left, the finish
 * dismisses the stored dialog, and destroying the view stops the timer.
 */
package cn.dralatia.android.quuikit.dialog.delegate

import android.app.Dialog
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog

class AutoDismissAlertDelegate : BaseDelegate() {
    private val timer = Timer()
    private var mDialog: Dialog? = null
    private var mParams: QuDialog.Params? = null
    private var mHolder: DialogHolder? = null

    override fun onCreateView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_delegate_alert, null)
    }

    override fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog) {
        mParams = params
        mHolder = holder

        holder.setText(R.id.tv_title, params.parse<CharSequence>("extras_title"))
        holder.setText(R.id.tv_content, params.parse<CharSequence>("extras_message"))
        holder.setText(R.id.btn_positive, params.parse<CharSequence>("extras_positive_text"))
        holder.getView<View>(R.id.btn_positive).setOnClickListener {
            dialog.dismiss(); params.onPositiveClick?.invoke(dialog)
        }

        mDialog = dialog
        // Cancel before start so a second bind restarts the full countdown instead of leaving the
        // old one running.
        timer.cancel()
        timer.start()
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // Stops further ticks and the final dismiss once the view is gone.
        timer.cancel()
    }


    // Dismisses the dialog after five seconds, showing the remaining seconds on the positive button.
    private inner class Timer : CountDownTimer(5 * 1000L, 1 * 1000L) {
        override fun onFinish() {
            mDialog?.dismiss()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (mHolder == null || mParams == null) {
                return
            }
            // Integer division rounds down: 4999 ms left gives 4, so the label reads like
            // "OK(4S)".
            val sec = millisUntilFinished / 1000
            val text = "(${sec}S)"
            mHolder!!.setText(R.id.btn_positive, "${mParams!!.parse<String>("extras_positive_text")}$text")
        }
    }
}
