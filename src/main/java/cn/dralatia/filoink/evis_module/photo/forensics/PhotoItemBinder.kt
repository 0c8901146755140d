/*
 * Draws one photo cell as a PhotoUploadView and forwards clicks to a listener. A tap on the whole
 * cell calls onItemClick, and a tap on the delete button calls onDeleteItemClick. Both receive the
 * adapter position and the file's absolute path.
 */
package cn.dralatia.filoink.evis_module.photo.forensics

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dralatia.filoink.evis_module.photo.forensics.view.PhotoUploadView

import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralatia.gdzd.R

class PhotoItemBinder(private val li: OnItemClickListener) : BaseItemBinder<PhotoItemBinderVO, BaseViewHolder>() {

    init {
        // Registering the delete button as a child click view sends its taps to onChildClick
        // instead of onClick.
        addChildClickViewIds(R.id.imDeleteBtn)
    }

    override fun convert(holder: BaseViewHolder, data: PhotoItemBinderVO) {
        (holder.itemView as PhotoUploadView).render(data.file)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(PhotoUploadView(parent.context).apply {
            // MATCH_PARENT lets each cell fill the width of its grid column.
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        })
    }

    override fun onClick(holder: BaseViewHolder, view: View, data: PhotoItemBinderVO, position: Int) {
        li.onItemClick(position, data.file.absolutePath)
    }

    override fun onChildClick(holder: BaseViewHolder, view: View, data: PhotoItemBinderVO, position: Int) {
        when (view.id) {
            R.id.imDeleteBtn -> {
                li.onDeleteItemClick(position, data.file.absolutePath)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, path: String)
        fun onDeleteItemClick(pos: Int, path: String)
    }
}
