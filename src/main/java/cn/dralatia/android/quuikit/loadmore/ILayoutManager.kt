package cn.dralatia.android.quuikit.loadmore

/**
 * Tells whether a RecyclerView's layout manager shows the end of the list.
 */
interface ILayoutManager {
    fun isOnBottom(): Boolean
}
