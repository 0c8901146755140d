/*
 * Renders an email row whose look depends on whether an email is present. With an empty email it
 * shows a fixed prompt text, gets a true arrow check and stays enabled. With an email it shows the
 * address, gets a false arrow check and is disabled. Taps go to onItemClick with the bound State.
 */
package cn.dralatia.filoink.account_module.userCentre.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

class EmailDelegate(
        private val onItemClick: (State) -> Unit
) : BaseDelegate() {

    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean =
            items[position] is State

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.delegate_user_centre_item, parent, false)
    }


    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        holder.bind({ items[position] as State }) { vh, data ->
            vh.setText(com.dralatia.gdzd.R.id.tv_title, data.title)
            vh.setText(com.dralatia.gdzd.R.id.tv_content, data.content)

            // Uses the same condition as setEnabled below, so the arrow check and whether the row
            // is enabled stay in step.
            vh.ifShow(R.id.iv_arrow) { data.isEnabled() }

            vh.containerView.setOnClickListener { onItemClick(data) }

            // A disabled View ignores taps, so the listener above in effect runs only when email
            // is empty.
            vh.containerView.setEnabled(data.isEnabled())
        }
    }


    data class State(
            val title: String,
            val email: String
    ) : ItemVO {
        override fun areItemsTheSame(oldItem: ItemVO): Boolean =
                this == oldItem

        override fun areContentsTheSame(oldItem: ItemVO): Boolean =
                this == oldItem

        /**
         * Falls back to a fixed prompt text when email is empty, and otherwise shows the address
         * itself.
         */
        val content: String
            get() = email.ifEmpty { "去绑定" }
        
        /**
         * True means no email is bound yet, which is the only case in which the row accepts taps.
         */
        fun isEnabled(): Boolean = email.isEmpty()
    }

}
