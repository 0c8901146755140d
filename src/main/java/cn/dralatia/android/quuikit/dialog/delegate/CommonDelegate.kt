/*
 * Renders a two-button confirm dialog, filling title, message and both button labels from keyed
 * params entries on each bind.
 */
package cn.dralatia.android.quuikit.dialog.delegate

import android.view.LayoutInflater
import android.view.View
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog

class CommonDelegate : BaseDelegate() {

    override fun onCreateView(inflater: LayoutInflater): View {
        // Inflating with a null root means layout params on the layout's root element are dropped.
        return inflater.inflate(R.layout.dialog_delegate_common, null)
    }

    override fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog) {
        holder.setText(R.id.tv_title, params.parse<CharSequence>("extras_title"))
        holder.setText(R.id.tv_content, params.parse<CharSequence>("extras_message"))
        holder.setText(R.id.btn_negative, params.parse<CharSequence>("extras_negative_text"))
        // Each button dismisses the dialog before calling its callback; when no callback is set,
        // the click only dismisses.
        holder.getView<View>(R.id.btn_negative).setOnClickListener { dialog.dismiss(); params.onNegativeClick?.invoke(dialog) }
        holder.setText(R.id.btn_positive, params.parse<CharSequence>("extras_positive_text"))
        holder.getView<View>(R.id.btn_positive).setOnClickListener { dialog.dismiss(); params.onPositiveClick?.invoke(dialog) }
    }
}
