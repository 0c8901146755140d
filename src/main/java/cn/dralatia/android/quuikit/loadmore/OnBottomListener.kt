package cn.dralatia.android.quuikit.loadmore

import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onBottom after every scroll that leaves the end of the list visible.
 */
class OnBottomListener(
    manager: RecyclerView.LayoutManager?,
    private val onBottom: () -> Unit
) : RecyclerView.OnScrollListener() {

    private val layoutManager: ILayoutManager = LayoutManagerAdapter(manager)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (layoutManager.isOnBottom()) {
            onBottom()
        }
    }
}
