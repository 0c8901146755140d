/*
 * Renders a one-button alert: it inflates a fixed layout and, on each bind, fills title, message
 * and button label from keyed params entries, then wires the button to dismiss and call the
 * positive callback.
 */
package cn.dralatia.android.quuikit.dialog.delegate

import android.view.LayoutInflater
import android.view.View
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog

class AlertDelegate : BaseDelegate() {

    /**
     * Optional hook run at the start of each bind; the texts set after it overwrite any title,
     * message or button label it changes.
     */
    var mRenderFunc: ((holder: DialogHolder) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_delegate_alert, null)
    }

    override fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog) {
        mRenderFunc?.invoke(holder)
        holder.setText(R.id.tv_title, params.parse<CharSequence>("extras_title"))
        holder.setText(R.id.tv_content, params.parse<CharSequence>("extras_message"))
        holder.setText(R.id.btn_positive, params.parse<CharSequence>("extras_positive_text"))
        holder.getView<View>(R.id.btn_positive).setOnClickListener { dialog.dismiss(); params.onPositiveClick?.invoke(dialog) }
    }
}
