/*
 * Confirmation dialog for a notarize order. The title, provider logo, provider name and price are
 * read from the dialog params. Two buttons with fixed labels each close the dialog and forward to
 * the matching params callback.
 */
package cn.dralatia.filoink.baselib.components.dialog

import android.view.LayoutInflater
import android.view.View
import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog
import cn.dralatia.android.quuikit.dialog.delegate.BaseDelegate
import cn.dralatia.filoink.baselib.R

class FLNotarizeDelegate(
    private val notarizeName: String,
    private val notarizeLogo: String,
    private val price: String
) : BaseDelegate() {
    override fun onCreateView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_delegate_fl_notarize, null)
    }

    override fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog) {
        holder.setText(R.id.tv_title, params.parse("extras_title"))
        holder.setImageResource(
            R.id.iv_provider_logo, params.parse("provider_icon")
        )
        holder.setText(R.id.tv_provider_name, params.parse("provider_name"))
        holder.setText(R.id.tv_price, params.parse("price"))

        // The button labels are fixed (cancel and confirm) rather than taken from params.
        holder.setText(R.id.btn_negative, "取消")
        holder.getView<View>(R.id.btn_negative).setOnClickListener {
            // Each button dismisses the dialog first and then calls its optional callback with the
            // dialog. If the callback is null, the click only closes the dialog.
            dialog.dismiss()
            params.onNegativeClick?.invoke(dialog)
        }
        holder.setText(R.id.btn_positive, "确认")
        holder.getView<View>(R.id.btn_positive).setOnClickListener {
            dialog.dismiss()
            params.onPositiveClick?.invoke(dialog)
        }
    }
}
