/*
 * Renders a category entry row in a SweetAdapter list and reports taps back to the owner. The
 * adapter picks this delegate for TypeDelegate.State items and inflates the type layout. Binding
 * then fills the title, loads an image whose URL comes from CategoryType.mapperRes for the
 * category's type, sets the type title and a right arrow icon, and wires the row click to
 * onItemClick.
 */
package cn.dralatia.filoink.evis_module.detail.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.dralatia.android.quuikit.iconfont.QuIconView
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.extensions.throttleFirstClick
import cn.dralatia.filoink.glide.easyLoad

import com.bumptech.glide.Glide

class TypeDelegate(private val onItemClick: (State) -> Unit) : BaseDelegate() {

    /**
     * Only id, title and type must be given and the rest have defaults; setting isEnabled to false
     * disables the row's container view.
     */
    data class State(
            val id: String,
            val title: String,
            val type: CategoryType,
            val content: String? = null,
            val resources: String? = null,
            val thumbnail: String? = null,
            val size: String? = null,
            val isEnabled: Boolean = true,
            val photoList: List<String> = emptyList()) : ItemVO

    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean {
        return items[position] is State
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.evidence_detail_delegate_type, parent, false)
    }

    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        holder.bind({ items[position] as State }) { data ->
            setText(com.dralatia.gdzd.R.id.tv_title, data.title)
            val url = CategoryType.mapperRes(data.type.type)
            val imageView = holder.getView(com.dralatia.gdzd.R.id.iv_image) as ImageView
            Glide.with(holder.itemView.context).easyLoad(imageView, url)
            setText(R.id.tv_type, data.type.title)

            val arrowView = getView(R.id.icon_arrow) as QuIconView
            arrowView.icon(Icons.ARROW_RIGHT)
            // The click listener is set again on every bind, so a recycled row passes its current
            // item to onItemClick rather than the item it showed first.
            containerView.throttleFirstClick {
                onItemClick(data)
            }
            containerView.isEnabled = data.isEnabled
        }

    }
}
