package cn.dralatia.android.quuikit.loadmore

import androidx.recyclerview.widget.LinearLayoutManager

class LinearManagerAdapter(
    private val manager: LinearLayoutManager
) : ILayoutManager {
    /**
     * True once the last item, the load-more row when there is one, is at least partly visible.
     */
    override fun isOnBottom(): Boolean {
        val count = manager.itemCount
        return count > 0 && manager.findLastVisibleItemPosition() == count - 1
    }
}
