/*
 * Shows a row with a title, a content text and an optional arrow, for State items. It inflates the
 * shared user-centre item layout and binds each field. It sets no click listener.
 */
package cn.dralatia.filoink.account_module.userCentre.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

class MobileDelegate : BaseDelegate() {

    override fun isForViewType(items: MutableList<out ItemVO>, position: Int): Boolean {
        return items[position] is State
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.delegate_user_centre_item, parent, false)
    }

    override fun onBindHolder(
        items: MutableList<out ItemVO>,
        holder: SweetAdapter.VH,
        position: Int,
        payloads: MutableList<out Any>
    ) {
        // The cast depends on isForViewType having matched this position to a State.
        holder.bind({ items[position] as State }){ data ->
            setText(com.dralatia.gdzd.R.id.tv_title,data.title)
            setText(com.dralatia.gdzd.R.id.tv_content,data.content)
            ifShow(R.id.iv_arrow){ data.showArrow }
        }
    }

    data class State(
        val title:String,
        val content:String,
        val showArrow:Boolean
    ) : ItemVO {
        /**
         * Identity and content both use data-class equality, so rows are the same only when title,
         * content and showArrow all match. For example, State("A","x",true) and
         * State("A","y",true) count as different items.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }

        override fun areContentsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }

    }
}
