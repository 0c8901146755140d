/*
 * Renders a loading dialog whose only bound content is a title read from the params on each bind;
 * it sets no buttons or click handling.
 */
package cn.dralatia.android.quuikit.dialog.delegate

import android.view.LayoutInflater
import android.view.View
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog

class LoadingDelegate : BaseDelegate() {

    override fun onCreateView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_delegate_loading, null)
    }

    override fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog) {
        holder.setText(R.id.tv_title, params.parse<CharSequence>("extras_title"))
    }
}
