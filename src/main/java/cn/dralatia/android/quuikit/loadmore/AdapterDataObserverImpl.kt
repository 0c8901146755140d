package cn.dralatia.android.quuikit.loadmore

import androidx.recyclerview.widget.RecyclerView

/**
 * Forwards every change of the wrapped adapter to the LoadMoreAdapter. The real items come first
 * in the wrapper, so the positions stay the same.
 */
class AdapterDataObserverImpl(
    private val adapter: LoadMoreAdapter,
    private val realAdapter: RecyclerView.Adapter<*>
) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        adapter.notifyItemRangeChanged(positionStart, itemCount)
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(positionStart, itemCount, payload)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // The load-more rows come and go with the first and the last real item, so those changes
        // are not one range of real items.
        if (realAdapter.itemCount == itemCount) adapter.notifyDataSetChanged()
        else adapter.notifyItemRangeInserted(positionStart, itemCount)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        if (realAdapter.itemCount == 0) adapter.notifyDataSetChanged()
        else adapter.notifyItemRangeRemoved(positionStart, itemCount)
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        // RecyclerView only reports moves of a single item.
        adapter.notifyItemMoved(fromPosition, toPosition)
    }
}
