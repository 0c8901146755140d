// Stand-in for com.hhda's IPageManager (library not available here): the paging rule of a
// RefreshLoadMoreView, which asks it for the next page and tells it each result.
package com.hhda.widget.recyclerview.v1.page

interface IPageManager {

    // requests the page after the last completed one
    fun loadNextPage()

    // a page result arrived; advance the page when it carries no error
    fun onLoadComplete(pageData: PageData)

    // the next request is the first page again
    fun resetPage()
}
