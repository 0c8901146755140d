/*
 * Renders a single-colour divider row in a SweetAdapter list. isForViewType claims positions that
 * hold a Divider.State. onCreateView inflates the divider layout, and onBindHolder paints the
 * bound view's background with that state's colour.
 */
package cn.dralatia.android.quuikit.sweetadapter.buildin

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter

/**
 * A delegate for drawing divider lines
 */
class Divider: BaseDelegate() {

    data class State(

        @ColorInt val color: Int = Color.parseColor("#DADDE1")

    ) : ItemVO {
        /**
         * Identity and content both use data-class equality, so a State whose colour changes
         * counts as a different item rather than a changed one.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean = this==oldItem
        override fun areContentsTheSame(oldItem: ItemVO): Boolean = this==oldItem
    }

    override fun isForViewType(items: List<ItemVO>, position: Int) = items[position] is State

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(R.layout.delegate_divider, parent, false)

    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {

        holder.bind({ items[position] as State}) { data ->
            containerView.setBackgroundColor(data.color)
        }
    }
}
