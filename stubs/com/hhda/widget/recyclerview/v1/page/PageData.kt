// Stand-in for com.hhda's PageData (library not available here): one page result for a
// RefreshLoadMoreView.
package com.hhda.widget.recyclerview.v1.page

/**
 * @param isFirstPage the page replaces the list instead of extending it
 * @param data the page's items; null when the load failed
 * @param hasMore another page may follow
 * @param error the failure, null on success
 * @param obj the key of the next page, for paging rules that carry one (e.g. the last id)
 */
class PageData @JvmOverloads constructor(
    val isFirstPage: Boolean,
    val data: List<Any>?,
    val hasMore: Boolean,
    val error: Any?,
    val obj: Any? = null
)
