/*
 * Multi-type RecyclerView adapter for a photo grid that holds photo items and an add button.
 * bindRecyclerView makes this the adapter of a three-column grid, and initBinders registers one
 * binder per item class, so each list element is drawn by the binder registered for its class.
 */
package cn.dralatia.filoink.evis_module.photo.forensics

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dralatia.filoink.net.ProgressRequestBody
import cn.dralatia.filoink.widget.recyclerview.SimpleGapItemDecoration

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseBinderAdapter

class PhotoAdapter : BaseBinderAdapter(), ProgressRequestBody.ProgressCallback {

    fun bindRecyclerView(rv: RecyclerView) {
        // With no item animator, inserts, removals and updates show at once instead of animating.
        rv.itemAnimator = null
        // Converting 6 dp to pixels keeps the gap the same physical size on any screen density.
        // The same value is passed for both arguments.
        val gap = ConvertUtils.dp2px(6f)
        rv.addItemDecoration(SimpleGapItemDecoration(gap, gap))
        // Three columns per row, so seven photos fill rows of 3, 3 and 1.
        rv.layoutManager = GridLayoutManager(rv.context, 3)
        rv.adapter = this
    }

    fun initBinders(onPhotoItemClick: PhotoItemBinder.OnItemClickListener) {
        addItemBinder(PhotoItemBinderVO::class.java, PhotoItemBinder(onPhotoItemClick))
        addItemBinder(AddBtnVO::class.java, AddBtnItemBinder())
    }

    override fun onProgress(progress: ProgressRequestBody.Progress) {
    }

    override fun onError() {
    }

}
