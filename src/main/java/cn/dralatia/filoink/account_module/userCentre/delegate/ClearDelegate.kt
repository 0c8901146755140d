/*
 * Renders a row showing a title and a byte size as megabytes, with a constant false for the arrow.
 * Taps are forwarded to onItemClick with the bound State. The adapter first asks isForViewType,
 * then inflates the shared item layout, then binds.
 */
package cn.dralatia.filoink.account_module.userCentre.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

class ClearDelegate(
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
            vh.setText(com.dralatia.gdzd.R.id.tv_content, data._content)

            // The arrow check is always false, whatever the State holds.
            vh.ifShow(R.id.iv_arrow) { false }

            vh.containerView.setOnClickListener { onItemClick(data) }
        }
    }


    data class State(
            val title: String,
            val size: Long
    ) : ItemVO {
        override fun areItemsTheSame(oldItem: ItemVO): Boolean =
                this == oldItem

        override fun areContentsTheSame(oldItem: ItemVO): Boolean =
                this == oldItem

        /**
         * Computed on each read from size. For example, 1572864 bytes / 1048576 = 1.5 gives
         * "1.5M", and 0 bytes gives "0.0M".
         */
        val _content: String
            get() {
                val mb = size.toFloat() / MB
                return "%.1fM".format(mb)
            }
    }

    companion object {
        /**
         * A Float keeps the division in _content fractional instead of truncating to whole
         * megabytes.
         */
        private const val MB = 1024 * 1024f
    }
}
