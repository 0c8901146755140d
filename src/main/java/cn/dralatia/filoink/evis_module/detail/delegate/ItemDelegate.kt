/*
 * Binds a label-and-value row: name and value text, an optional badge image loaded through Glide,
 * an arrow and a divider toggled by flags, and a click handler on the whole row. The adapter
 * routes State items here through isForViewType, calls onCreateView for each new holder, then
 * calls onBindHolder whenever a holder shows an item. Every bind therefore resets each view it
 * touches, so nothing from a previously bound item survives recycling.
 */
package cn.dralatia.filoink.evis_module.detail.delegate

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.iconfont.QuIconView
import cn.dralatia.android.quuikit.imageloader.GlideApp
import cn.dralatia.android.quuikit.imageview.QuRoundImageView
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons

class ItemDelegate(internal val onItemClick: (State) -> Unit) : BaseDelegate() {

    override fun isForViewType(items: MutableList<out ItemVO>, position: Int): Boolean {
        return items[position] is State
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.evidence_detail_delegate_item, parent, false)
    }

    override fun onBindHolder(items: MutableList<out ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: MutableList<out Any>) {
        // The cast relies on isForViewType having routed this position here; any other item type
        // would throw ClassCastException.
        holder.bind({ items[position] as State }, { bind, data ->

            bind.setText(com.dralatia.gdzd.R.id.tv_title, data.name)
            // A null icon clears iv_badge, so a recycled row keeps no earlier item's badge.
            if (data.icon != null) {
                // The request is tied to the row's context, and loading into the same view
                // replaces any request still pending from an earlier bind.
                GlideApp.with(holder.itemView.context)
                    .load(data.icon)
                    .into(bind.getView<QuRoundImageView>(com.dralatia.gdzd.R.id.iv_badge))
            } else {
                GlideApp.with(holder.itemView.context).clear(bind.getView<QuRoundImageView>(com.dralatia.gdzd.R.id.iv_badge))
            }

            bind.setText(com.dralatia.gdzd.R.id.tv_content, data.value)

            // The shared arrow icon is copied with a fixed color, so the shared ARROW_RIGHT value
            // keeps its own color.
            bind.getView<QuIconView>(R.id.icon_arrow)
                .icon(Icons.ARROW_RIGHT.copy(color = Color.parseColor("#cccccc")))
            // Both toggles are applied on every bind, so a recycled row never keeps the previous
            // item's arrow or divider state.
            bind.ifShow(R.id.icon_arrow) { data.showArrow }

            bind.ifShow(com.dralatia.gdzd.R.id.divider) { data.showDivider }

            // The listener sits on the whole row rather than on a child view and captures the
            // current data, so tapping anywhere reports the item now shown.
            bind.containerView.setOnClickListener { onItemClick(data) }
        })
    }

    /**
     * Defaults give no arrow but a divider; value is a CharSequence so styled text such as span
     * values can be passed in.
     */
    data class State(
        val name: String = "",
        val icon: String? = null,
        val certUrl: String? = null,
        val value: CharSequence = "",
        val showArrow: Boolean = false,
        val showDivider: Boolean = true
    ) : ItemVO
}
