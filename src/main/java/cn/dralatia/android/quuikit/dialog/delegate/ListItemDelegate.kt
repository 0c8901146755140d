/*
 * Adapter delegate that renders one text row per State entry in a list and reports taps on a row
 * through the constructor callback.
 */
package cn.dralatia.android.quuikit.dialog.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import java.io.Serializable

class ListItemDelegate(private val onItemClick: (state: State) -> Unit) : cn.dralatia.android.quuikit.sweetadapter.BaseDelegate() {

    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean {
        // Claims only items of type State, so only those entries get this row layout.
        return items[position] is ListItemDelegate.State
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row keeps its layout params.
        return inflater.inflate(R.layout.dialog_delegate_listitem, parent, false)
    }

    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        holder.bind(
                mapper = { items[position] as ListItemDelegate.State },
                binder = { model ->
                    setText(R.id.tv_title, model.title)
                    containerView.setOnClickListener { onItemClick(model) }
                }
        )
    }

    /**
     * Being a data class, two States with the same title are equal.
     */
    data class State(val title: String) : ItemVO, Serializable
}
