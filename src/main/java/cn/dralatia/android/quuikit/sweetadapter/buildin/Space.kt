/*
 * Renders a blank spacer row whose height comes from Space.State.space and whose background is
 * State.color. Binding casts the item to State, sets the row height from space through the dp
 * conversion, and then paints the background.
 */
package cn.dralatia.android.quuikit.sweetadapter.buildin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter

class Space : BaseDelegate() {

    data class State(
        val space: Int,
        @ColorInt val color: Int = 0
    ) : ItemVO {
        override fun areItemsTheSame(oldItem: ItemVO): Boolean = this == oldItem
        override fun areContentsTheSame(oldItem: ItemVO): Boolean = this == oldItem
    }

    override fun isForViewType(items: List<ItemVO>, position: Int) = items[position] is State

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(R.layout.delegate_space, parent, false)

    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {

        holder.bind({ items[position] as State }) { data ->
            // size is given in dp
            layoutParams {
                height = data.space.dp
            }

            // The default colour 0 is an ARGB value with zero alpha, so a State built without a
            // colour draws a fully transparent gap.
            containerView.setBackgroundColor(data.color)

        }

    }
}
