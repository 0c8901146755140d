/*
 * Single-button confirm dialog whose title, message and button text come from the extras_ keys of
 * the dialog params.
 */
package cn.dralatia.filoink.baselib.components.dialog

import android.view.LayoutInflater
import android.view.View
import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog
import cn.dralatia.android.quuikit.dialog.delegate.BaseDelegate
import cn.dralatia.filoink.baselib.R

class FLConfirmDelegate : BaseDelegate() {
    override fun onCreateView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_delegate_fl_confirm, null)
    }

    override fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog) {
        holder.setText(R.id.tv_title, params.parse("extras_title"))
        holder.setText(R.id.tv_content, params.parse("extras_message"))
        holder.setText(R.id.btn_confirm, params.parse("extras_positive_text"))
        holder.getView<View>(R.id.btn_confirm).setOnClickListener {
            // The dialog is dismissed before the optional positive callback runs, and the callback
            // still receives that dialog.
            dialog.dismiss()
            params.onPositiveClick?.invoke(dialog)
        }
    }
}
