/*
 * Renders a configurable divider row: a coloured rectangle whose height and four margins come from
 * Divider2.State, with an optional background colour for the whole row. Binding casts the item to
 * State, rebuilds the rect view's layout params from it, and sets the row background only when
 * bgColor is given.
 */
package cn.dralatia.android.quuikit.sweetadapter.buildin

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter

/**
 * A delegate for drawing divider lines
 */
class Divider2: BaseDelegate() {

    data class State(

        @ColorInt val color: Int = Color.parseColor("#DADDE1"),

        val dividerHeight: Int = 0,

        val marginStart: Int = 0,
        val marginEnd: Int = 0,
        val marginTop: Int = 0,
        val marginBottom: Int = 0,

        @ColorInt val bgColor: Int? = null

    ) : ItemVO {
        /**
         * Both checks use data-class equality, so changing any field, even a single margin, makes
         * the old and new State different items.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean = this==oldItem
        override fun areContentsTheSame(oldItem: ItemVO): Boolean = this==oldItem
    }

    override fun isForViewType(items: List<ItemVO>, position: Int) = items[position] is State

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(R.layout.delegate_divider2, parent, false)

    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        val item : State= items[position] as State
        holder.getView<View>(R.id.rect)
            .also {
                it.setBackgroundColor(item.color)
                // New params are built on every bind, so no size or margin carries over from an
                // earlier item. The values are used as raw pixels with no dp conversion:
                // dividerHeight = 2 with marginStart = 16 gives a 2px line inset 16px.
                it.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    item.dividerHeight
                ).also { lp ->
                    lp.marginStart = item.marginStart
                    lp.marginEnd = item.marginEnd
                    lp.topMargin = item.marginTop
                    lp.bottomMargin = item.marginBottom
                }
            }


        // When bgColor is null, this bind leaves the row background unchanged.
        item.bgColor?.let {
            holder.itemView.setBackgroundColor(it)
        }
    }

}
