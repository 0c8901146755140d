/*
 * Renders a titled section whose entries appear as a two-column grid inside a nested RecyclerView.
 * EvisDelegate claims State items in the outer list; holder creation wires the nested list once,
 * and each bind only pushes that section's SubItemState entries into it. SubItemDelegate reads the
 * outer fragment and callback, so a tap on any grid cell reports that cell's state.
 */
package cn.dralatia.filoink.evis_module.homepage.delegate

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.IntRange
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter.VH
import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.update
import cn.dralatia.filoink.R
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.extensions.throttleFirstClick
import cn.dralatia.filoink.glide.easyLoad
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide

/**
 * frag scopes the Glide image loads of grid cells, and onItemClick receives the SubItemState of
 * the tapped cell.
 */
class EvisDelegate(
    private val frag: Fragment,
    private val onItemClick: (SubItemState) -> Unit
) : BaseDelegate() {

    data class State(
        val title: String,
        val items: List<SubItemState>
    ) : ItemVO


    /**
     * type is compared with CategoryType values to pick the icon source, and the divider flags are
     * taken as given rather than derived from grid position.
     */
    data class SubItemState(
        val title: String,
        val icon: String,
        val path: String,
        val type: Int,
        val showBottomDivider: Boolean = false,
        val showRightDivider: Boolean = false
    ) : ItemVO


    override fun isForViewType(items: List<ItemVO>, @IntRange(from = 0) position: Int): Boolean {
        return items[position] is State
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.delegate_homepage_evis, parent, false)
    }

    /**
     * Runs once per holder, so the two-column GridLayoutManager and SubItemDelegate are attached
     * once and reused on every rebind.
     */
    override fun onCreateHolder(holder: VH, items: List<ItemVO>) {
        holder.getView<RecyclerView>(R.id.subLists).bind(
            GridLayoutManager(
                holder.itemView.context,
                2
            )
        ).add(SubItemDelegate()).initialize()
    }


    override fun onBindHolder(
        items: List<ItemVO>,
        holder: VH,
        @IntRange(from = 0) position: Int,
        payloads: List<Any>
    ) {
        holder.bind<State>({ items[position] as State }) {
            setText(com.dralatia.gdzd.R.id.tv_title, it.title)
            // Replaces the nested list's data with this section's entries; an empty list leaves an
            // empty grid under the title.
            getView<RecyclerView>(R.id.subLists).update(it.items)
        }
        // The colour is read on each bind and applied with its alpha set to 0.1, giving a faint
        // tint of mainColor behind the section.
        val color = ColorUtils.getColor(R.color.mainColor)
        holder.getView<View>(R.id.rect).setBackgroundColor(ColorUtils.setAlphaComponent(color, 0.1f))
    }


    /**
     * Inner so that binds can reach frag and onItemClick from the enclosing delegate.
     */
    @SuppressLint("ResourceType")
    inner class SubItemDelegate : BaseDelegate() {

        override fun isForViewType(items: List<ItemVO>, @IntRange(from = 0) position: Int): Boolean {
            return items[position] is SubItemState
        }

        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
            return inflater.inflate(R.layout.delegate_homepage_evis_item, parent, false)
        }

        override fun onBindHolder(
            items: List<ItemVO>,
            holder: VH,
            @IntRange(from = 0) position: Int,
            payloads: List<Any>
        ) {

            val ivImage = holder.getView<ImageView>(com.dralatia.gdzd.R.id.iv_image)
            holder.bind<SubItemState>({ items[position] as SubItemState }) {
                setText(com.dralatia.gdzd.R.id.tv_title, it.title)
                // 设置普通图片
                if (it.type == CategoryType.File.type) {
                    // File and Content show bundled icons, and icon is not read for them.
                    ivImage.setImageResource(R.mipmap.icon_home_wjcz)
                } else if (it.type == CategoryType.Content.type) {
                    ivImage.setImageResource(R.mipmap.icon_home_nrcz)
                } else {
                    // Binding Glide to the fragment ties the load to that fragment's lifecycle.
                    Glide.with(frag).easyLoad(ivImage, it.icon)
                }
                // The listener is set again on every bind, so a recycled cell reports the state it
                // currently shows.
                containerView.throttleFirstClick { onItemClick(it) }
                // Each divider is shown only when its flag on the item is true.
                ifShow(R.id.rightDivider) { it.showRightDivider }
                ifShow(R.id.bottomDivider) { it.showBottomDivider }
            }
        }
    }

}
