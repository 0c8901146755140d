package cn.dralatia.filoink.baselib.listview

import android.os.SystemClock
import android.view.View
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Item binder whose item and child clicks arrive through onQuickClick/onChildQuickClick; a click
 * within 500 ms of the one before is dropped, so a double tap opens a page only once.
 */
abstract class BaseQuickClickBinder<T, VH : BaseViewHolder> : BaseItemBinder<T, VH>() {

    private var lastClickTime = 0L

    override fun onClick(holder: VH, view: View, data: T, position: Int) {
        if (pass()) {
            onQuickClick(holder, view, data, position)
        }
    }

    override fun onChildClick(holder: VH, view: View, data: T, position: Int) {
        if (pass()) {
            onChildQuickClick(holder, view, data, position)
        }
    }

    open fun onQuickClick(holder: VH, view: View, data: T, position: Int) {}

    open fun onChildQuickClick(holder: VH, view: View, data: T, position: Int) {}

    private fun pass(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 500L) {
            return false
        }
        lastClickTime = now
        return true
    }
}
