/*
 * Counts numbered pages. mPage starts at 0, and loadNextPage hands the loader mPage + 1, so the
 * first request asks for FIRST_INDEX. Each error-free onLoadComplete advances mPage by one, and
 * resetPage returns it to 0. The quickBuild helpers turn a list result, an explicit hasMore flag
 * or an MvRx Async into PageData, and throw when neither data nor an error is given.
 */
package cn.dralatia.filoink.page

import androidx.core.util.Consumer
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.hhda.widget.recyclerview.v1.page.IPageManager
import com.hhda.widget.recyclerview.v1.page.PageData

/**
 * 定制：FileCoin需要适配的分页规则
 * - 首页为1
 * - 结束标志是null
 * - 分页大小标志是20（没有一次性返回所有）
 */
class FLPageHandler(private val loadFunc: Consumer<Any>) : IPageManager {
    private var mPage: FLPage = FLPage(0)

    override fun loadNextPage() {
        val nextPage = getNextPage()
        loadFunc.accept(nextPage)
    }

    override fun onLoadComplete(pageData: PageData) {
        if (pageData.error == null) {
            // This runs only on success, so after an error the same page number is requested
            // again.
            val nextPage = mPage.curPage + 1
            mPage = mPage.copy(curPage = nextPage)
        }
    }

    override fun resetPage() {
        mPage = FLPage(0)
    }

    private fun getNextPage(): FLPage {
        val nextPage = mPage.curPage + 1
        return mPage.copy(curPage = nextPage)
    }

    companion object {
        // 首页默认是第一页
        const val FIRST_INDEX = 1

        // 每页数量
        const val PAGE_SIZE = 20

        @Throws(Throwable::class)
        fun quickBuild(data: List<Any>?, err: Any?, pageIndex: Int): PageData {

            // 首页
            val isFirstPage = pageIndex == FIRST_INDEX

            // 异常
            if (err != null) {
                return PageData(isFirstPage, null, true, err)
            }

            if (data != null) {
                // 无错误
                val hasMore = data.size >= PAGE_SIZE
                // A page of PAGE_SIZE (20) items or more reports hasMore; 19 items reports none.
                return PageData(isFirstPage, data, hasMore, err)

            } else {
                // 无数据
                throw Throwable("未知类型")
            }
        }

        @Throws(Throwable::class)
        fun quickBuild(data: List<Any>?, err: Any?, pageIndex: Int, hasMore: Boolean): PageData {

            // 首页
            val isFirstPage = pageIndex == FIRST_INDEX

            // 异常
            if (err != null) {
                return PageData(isFirstPage, null, true, err)
            }

            if (data != null) {
                // 无错误
                return PageData(isFirstPage, data, hasMore, err)

            } else {
                // 无数据
                throw Throwable("未知类型")
            }
        }

        // 快速创建，依赖Async
        @Throws(Throwable::class)
        fun quickBuild(async: Async<Any>, pageIndex: Int): PageData {
            // A Success passes pageIndex + 1, so pageIndex 0 counts as the first page. A Fail
            // keeps pageIndex unchanged, so 0 there is not the first page. Any other Async state
            // throws.
            return when (async) {
                is Success -> {
                    // A Success whose value is null reaches quickBuild with null data and no
                    // error, so it throws.
                    val listData = async() as List<Any>?
                    quickBuild(listData, null, pageIndex + 1)
                }
                is Fail -> {
                    quickBuild(null, async.error, pageIndex)
                } else -> {
                    throw Throwable("类型不匹配")
                }
            }
        }

    }
}
