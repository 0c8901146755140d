/*
 * Binds the add-photo cell in a multi-type list. It inflates the cell's layout without attaching
 * it to the parent, leaves convert empty because AddBtnVO carries nothing the cell shows, and
 * handles a tap itself.
 */
package cn.dralatia.filoink.evis_module.photo.forensics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.filoink.R
import cn.dralatia.filoink.evis_module.photo.camera.ForensicsCameraActivity

import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddBtnItemBinder : BaseItemBinder<AddBtnVO, BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_forensics_photo_rv_add_photo, parent, false)
        return BaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, data: AddBtnVO) {
    }

    override fun onClick(holder: BaseViewHolder, view: View, data: AddBtnVO, position: Int) {
        // The finish call runs before the camera route starts, which uses the tapped row's
        // context.
        QuActivityManager.INSTANCE.finishActivity()

        ForensicsCameraActivity.route().go(holder.itemView.context)
    }
}
