/*
 * Draws the LocationVO rows of a SweetAdapter list and claims only positions holding a LocationVO.
 * Binding sets the area text and shows the select icon only when isSelect is true. A tap passes
 * the row's location code to onItemClick.
 */
package cn.dralatia.filoink.account_module.auth.selectLocation.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.selectLocation.vo.LocationVO

class LocationDelegate(val onItemClick: (Int) -> Unit) : BaseDelegate() {
    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean {
        return items[position] is LocationVO
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.view_auth_legal_nationality, parent, false)
    }

    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        val item = items[position] as LocationVO
        holder.setText(R.id.tvLocation, item.area)

        holder.ifShow(R.id.imSelect) { item.isSelect }

        // The listener is replaced on every bind, so a recycled row reports the item currently
        // bound to it.
        holder.containerView.setOnClickListener {
            onItemClick(item.location.code)
        }
    }
}
