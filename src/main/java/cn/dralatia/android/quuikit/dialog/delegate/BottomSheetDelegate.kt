/*
 * Shows a list of choices above a cancel button. The list adapter is set up once when the holder
 * is created, with one item delegate whose click dismisses the dialog and then passes the chosen
 * item to the constructor callback; each bind only swaps in the list stored under the items key.
 */
package cn.dralatia.android.quuikit.dialog.delegate

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.update

class BottomSheetDelegate(
        private val onItemClick: (ListItemDelegate.State) -> Unit
) : BaseDelegate() {

    override fun onCreateView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_delegate_bottomsheet, null)
    }

    override fun onCreateHolder(holder: DialogHolder, dialogInterface: QuDialog) {
        holder.getView<RecyclerView>(R.id.rcv_list).bind().add(ListItemDelegate(onItemClick = {
            _onItemClick(dialogInterface, it)
        })).initialize()
    }

    override fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog) {
        holder.getView<RecyclerView>(R.id.rcv_list).update(params.parse<List<ItemVO>>("items"))
        // The label is fixed here rather than read from params, and the button only dismisses,
        // with no callback.
        holder.setText(R.id.btn_negative, "取消")
        holder.getView<View>(R.id.btn_negative).setOnClickListener { dialog.dismiss() }
    }

    private fun _onItemClick(dialogInterface: QuDialog, state: ListItemDelegate.State) {
        dialogInterface.dismiss()
        onItemClick(state)
    }
}
