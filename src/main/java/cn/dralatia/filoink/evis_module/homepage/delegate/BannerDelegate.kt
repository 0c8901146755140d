/*
 * Draws banner rows in the home page list: the adapter picks this delegate for
 * BannerDelegate.State items, inflates the banner layout, and loads each item's icon URL into its
 * ImageView with Glide.
 */
package cn.dralatia.filoink.evis_module.homepage.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R
import cn.dralatia.filoink.glide.easyLoad

import com.bumptech.glide.Glide

class BannerDelegate : BaseDelegate() {
    class State(val icon: String) : ItemVO
    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean {
        return items[position] is State
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // attachToRoot is false because parent only supplies layout params; the list attaches the
        // view itself.
        return inflater.inflate(R.layout.delegate_homepage_banner, parent, false)
    }

    override fun onBindHolder(
        items: List<ItemVO>,
        holder: SweetAdapter.VH,
        position: Int,
        payloads: List<Any>
    ) {
        // The first lambda's cast holds because isForViewType sends only State rows to this
        // delegate.
        holder.bind(
            { items[position] as State },
            { data: State ->
                val ivImage = holder.getView<ImageView>(com.dralatia.gdzd.R.id.iv_image)
                Glide.with(holder.itemView.context).easyLoad(ivImage, data.icon)
            }
        )
    }
}
