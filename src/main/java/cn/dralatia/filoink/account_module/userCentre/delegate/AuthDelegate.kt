/*
 * Renders one authentication row in a list adapter. The adapter asks isForViewType, onCreateView
 * inflates the auth layout, and onBindHolder fills the title, passes type and status to AuthView
 * and forwards taps to the onItemClick callback supplied by the owner.
 */
package cn.dralatia.filoink.account_module.userCentre.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.widgets.AuthView

class AuthDelegate(
        private val onItemClick: (State) -> Unit
) : BaseDelegate() {

    /**
     * The cast to State in onBindHolder relies on this check sending only State items to this
     * delegate.
     */
    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean =
            items[position] is State

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.delegate_user_centre_auth, parent, false)
    }


    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        holder.bind({ items[position] as State }) { vh, data ->
            vh.setText(com.dralatia.gdzd.R.id.tv_title, data.title)

            // authType and authStatus are passed through unchanged, and AuthView decides how to
            // show them.
            vh.getView<AuthView>(R.id.auth_view).bindState(AuthView.State(data.authType, data.authStatus, false))

            vh.containerView.setOnClickListener { onItemClick(data) }
        }
    }


    data class State(
            val title: String,
            val authType: Int,
            val authStatus: Int
    ) : ItemVO {
        /**
         * Both checks use data-class equality, so items match only when title, authType and
         * authStatus are all equal.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean =
                this == oldItem

        override fun areContentsTheSame(oldItem: ItemVO): Boolean =
                this == oldItem
    }

}
