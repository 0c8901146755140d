// Stand-in for com.hhda's RefreshLoadMoreView (library not available here): a SmartRefreshLayout
// around a RecyclerView with a BaseBinderAdapter. Pulling down reloads the first page and reaching
// the end loads the next one, both through the IPageManager; onReqComplete shows each result.
package com.hhda.widget.recyclerview.v1

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseBinderAdapter
import com.hhda.widget.recyclerview.v1.page.IPageManager
import com.hhda.widget.recyclerview.v1.page.PageData
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshLoadMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    val adapter = BaseBinderAdapter()

    private val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@RefreshLoadMoreView.adapter
    }

    private var pageManager: IPageManager? = null

    // applied to the whole list (earlier pages plus the new one) before it is shown
    private var dataReducer: (List<Any>?) -> List<Any>? = { it }

    init {
        setRefreshHeader(ClassicsHeader(context))
        setRefreshFooter(ClassicsFooter(context))
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setOnRefreshListener { reload() }
        setOnLoadMoreListener { pageManager?.loadNextPage() }
    }

    fun setDefaultPageHandler(pageManager: IPageManager, dataReducer: (List<Any>?) -> List<Any>?) {
        this.pageManager = pageManager
        this.dataReducer = dataReducer
    }

    // Loads the first page again; the header shows until its result arrives.
    fun refresh() {
        autoRefreshAnimationOnly()
        reload()
    }

    private fun reload() {
        pageManager?.run {
            resetPage()
            loadNextPage()
        }
    }

    /**
     * Shows a page result: a first page replaces the list, a later one extends it; after an error
     * the list stays and the same page can be requested again.
     */
    fun onReqComplete(pageData: PageData) {
        pageManager?.onLoadComplete(pageData)
        val success = pageData.error == null
        if (success) {
            val newItems = pageData.data.orEmpty()
            val items = if (pageData.isFirstPage) newItems else adapter.data + newItems
            adapter.setList(dataReducer(items))
        }
        // Without more pages the footer says so and stops loading.
        if (pageData.isFirstPage) {
            finishRefresh(0, success, if (success) !pageData.hasMore else null)
        } else {
            finishLoadMore(0, success, success && !pageData.hasMore)
        }
    }
}
