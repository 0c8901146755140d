package cn.dralatia.filoink.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 条目之间的间距：同一行相邻两格之间 horizontalGap，相邻两行之间 verticalGap，列表四周不留间距。
 * 非网格列表按单列处理。
 */
class SimpleGapItemDecoration(
    private val horizontalGap: Int,
    private val verticalGap: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // Each cell gives up an equal share of its row's gaps, so every column keeps the same width.
        outRect.left = column * horizontalGap / spanCount
        outRect.right = horizontalGap - (column + 1) * horizontalGap / spanCount
        outRect.top = if (position < spanCount) 0 else verticalGap
    }
}
