/*
 * Renders one selectable place row in a SweetAdapter list: it claims positions holding a State,
 * inflates the row, binds title, placeholder, selection icon and divider from that State, and
 * reports taps through the constructor callback.
 */
package cn.dralatia.filoink.evis_module.forensicsform

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

class PlaceItemDelegate(private val onItemClick: (State) -> Unit) : BaseDelegate() {

    data class State(val id: String, val title: String, val isSel: Boolean) : ItemVO

    override fun isForViewType(items: List<ItemVO>, position: Int) = items[position] is State

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // Passing false returns the row unattached, while parent still supplies its layout params.
        return inflater.inflate(R.layout.delegate_place_item, parent, false)
    }

    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {

        holder.bind({ items[position] as State }, { vh, data ->

            vh.setText(com.dralatia.gdzd.R.id.tv_title, data.title)

            vh.setText(R.id.tv_none,"该城市暂无公证处")

            // An empty title turns the row into a placeholder: the message shows and the divider
            // hides.
            vh.ifShow(R.id.tv_none) { data.title.isEmpty() }

            vh.setImageResource(R.id.sel_icon,R.drawable.place_sel_icon)

            // The icon is always set, but it is only visible when isSel is true.
            vh.setChildVisibility(R.id.sel_icon, data.isSel)

            vh.ifShow(R.id.bottomDivider) { data.title.isNotEmpty() }

            // Set again on every bind, so a recycled view reports its current State.
            vh.containerView.setOnClickListener { onItemClick(data) }
        })
    }
}
