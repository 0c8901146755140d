/*
 * Renders a logout row for a delegate-based list adapter. The adapter picks this delegate for
 * State items and inflates the logout layout. The title goes on the button, and taps on the whole
 * row go to the callback passed to the constructor.
 */
package cn.dralatia.filoink.account_module.userCentre.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

class LogoutDelegate(
    private val onItemClick: (data: LogoutDelegate.State) -> Unit
) : BaseDelegate() {

    override fun isForViewType(items: MutableList<out ItemVO>, position: Int): Boolean {
        // Only this class's State matches, so the cast in onBindHolder is valid only for positions
        // accepted here.
        return items[position] is State
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(
            R.layout.delegate_user_centre_logout,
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
            setText(R.id.btn_logout, data.title)
            // The listener captures the State bound at this call, and setting it on each bind
            // replaces the previous one.
            containerView.setOnClickListener {
                onItemClick(data)

            }
        }
    }

    data class State(
            val title:String
        ) : ItemVO {
        /**
         * Both checks return true for any oldItem, whatever its type or title.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItem: ItemVO): Boolean {
            return true
        }

    }
}
