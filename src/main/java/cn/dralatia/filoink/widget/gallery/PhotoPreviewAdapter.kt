/*
 * An adapter whose PhotoVO binder inflates view_photo_preview_sub_item and loads each item's url
 * into imPic with Glide.
 */
package cn.dralatia.filoink.widget.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import cn.dralatia.filoink.baselib.R

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PhotoPreviewAdapter : BaseBinderAdapter() {
    init {
        // The null third argument registers the binder without an item diff callback.
        addItemBinder(PhotoVO::class.java, PhotoBinder(), null)
    }

    class PhotoBinder : BaseItemBinder<PhotoVO, BaseViewHolder>() {
        override fun convert(holder: BaseViewHolder, data: PhotoVO) {

            val imView = holder.getView<ImageView>(R.id.imPic)
            // Glide.with(imView) ties the request to the view's lifecycle. into() replaces any
            // earlier load on a recycled view, so old images do not appear in the wrong row.
            Glide.with(imView).load(data.url).into(imView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_photo_preview_sub_item, parent, false)
            return BaseViewHolder(itemView)
        }
    }
}
