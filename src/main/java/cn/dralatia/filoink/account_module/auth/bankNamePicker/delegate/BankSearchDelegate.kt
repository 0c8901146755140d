/*
 * Renders bank search results in a SweetAdapter list. It claims rows holding a BankSearchItemVO,
 * inflates the bank search row layout and shows the item's display name. A tap anywhere on the row
 * passes the underlying BankSearchItem to the onItemClick callback given at construction.
 */
package cn.dralatia.filoink.account_module.auth.bankNamePicker.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.bankNamePicker.vo.BankSearchItemVO
import cn.dralatia.filoink.baselib.dto.auth.BankSearchItem

class BankSearchDelegate(val onItemClick: (item: BankSearchItem) -> Unit) : BaseDelegate() {

    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean {
        return items[position] is BankSearchItemVO
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.delegate_auth_bank_search_item, parent, false)
    }

    override fun onBindHolder(
        items: List<ItemVO>,
        holder: SweetAdapter.VH,
        position: Int,
        payloads: List<Any>
    ) {
        val item = items[position] as BankSearchItemVO

        holder.setText(R.id.tvBankName, item.bankName)

        // The listener is reset on every bind, so a recycled row reports its current item, not the
        // one it showed before.
        holder.containerView.setOnClickListener {
            onItemClick(item.bankItem)
        }
    }
}
