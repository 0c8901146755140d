package cn.dralatia.filoink.baselib.listview

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized

/**
 * Paging state of a list whose backend counts pages from 1. pageIndex is the page last asked for:
 * 0 before the first request, so the next request (pageIndex + 1) asks page 1.
 * asyncData is that request's state; handleState shows it as refresh (page 1) or load more.
 */
data class PageInfo<T : Any>(
    val pageIndex: Int = 0,
    val pageSize: Int = 20,
    val asyncData: Async<List<T>> = Uninitialized,
    val canLoadMore: Boolean = false,
    val enableRefreshAnimate: Boolean = true
) {

    /**
     * Called with the state before reduce: page 1 replaces the items, later pages are appended;
     * while loading or after a failure the items stay as they are.
     */
    fun handleResult(req: Async<List<T>>, items: List<Any>): List<Any> = when (req) {
        is Success -> if (pageIndex == 1) req() else items + req()
        else -> items
    }

    /**
     * Loading moves to the page being asked for; a full page lets the list load more, a short page
     * or a failure stops it.
     */
    fun reduce(req: Async<List<T>>): PageInfo<T> = when (req) {
        is Loading -> copy(pageIndex = pageIndex + 1, asyncData = req)
        is Success -> copy(asyncData = req, canLoadMore = req().size >= pageSize)
        is Fail -> copy(asyncData = req, canLoadMore = false)
        else -> copy(asyncData = req)
    }
}
