/*
 * Renders the password-change row for State items using the user-centre item layout. It writes the
 * title and content, then passes row taps with the bound State to the constructor callback. Unlike
 * MobileDelegate's binding, it leaves the arrow view as inflated.
 */
package cn.dralatia.filoink.account_module.userCentre.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

/**
 * onItemClick receives the exact State bound to the tapped row, so the caller can read its title
 * and content.
 */
class ModifyPwdDelegate( private val onItemClick:(data:ModifyPwdDelegate.State) -> Unit) : BaseDelegate() {

    override fun isForViewType(items: MutableList<out ItemVO>, position: Int): Boolean {
        return items[position] is State
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(
            R.layout.delegate_user_centre_item,
            parent,
            false
        )
    }

    override fun onBindHolder(
        items: MutableList<out ItemVO>,
        holder: SweetAdapter.VH,
        position: Int,
        payloads: MutableList<out Any>
    ) {
        holder.bind({ items[position] as State }) { data ->
            setText(com.dralatia.gdzd.R.id.tv_title, data.title)
            setText(com.dralatia.gdzd.R.id.tv_content, data.content)
            // Setting the listener on every bind replaces the earlier one, so a recycled row
            // reports its current State.
            containerView.setOnClickListener {
                onItemClick(data)
            }

        }
    }

    data class State(
        val title:String,
        val content:String
    ) : ItemVO {
        /**
         * Data-class equality is used for both checks. State("a","b") matches only another
         * State("a","b"), so edited content produces a new item rather than a content change.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean {
            return this==oldItem
        }

        override fun areContentsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }

    }

}
