/*
 * Binds Item rows to SpaceView cells: onCreateViewHolder gives each holder a new SpaceView, and
 * convert later pushes an item's colors, height and spacing into it through render.
 */
package cn.dralatia.filoink.baselib.components.space

import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.ItemVO

import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SpaceProvider : BaseItemBinder<SpaceProvider.Item, BaseViewHolder>() {
    override fun convert(holder: BaseViewHolder, data: Item) {
        holder.itemView.let {
            // The cast holds because onCreateViewHolder here builds only SpaceView item views.
            it as SpaceView
            // The padding fields feed render's margin parameters, so they inset the divider rather
            // than pad this view.
            it.render(data.bgColor, data.dividerColor, data.lineHeight, data.paddingStart, data.paddingTop, data.paddingEnd, data.paddingBottom)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(SpaceView(parent.context))
    }

    data class Item(
        val bgColor: Int = 0,

        val dividerColor: Int = 0,

        val lineHeight:Int,

        val paddingTop: Int = 0,

        val paddingBottom: Int = 0,

        val paddingStart:Int = 0,

        val paddingEnd:Int =0

    ): ItemVO
}
