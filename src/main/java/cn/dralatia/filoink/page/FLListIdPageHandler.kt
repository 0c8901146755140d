/*
 * Drives id-keyed paging. loadNextPage hands the loader an FLListIdPage holding nextKey. On
 * success, onLoadComplete stores that key as the current page and takes the response's obj as the
 * following key. resetPage clears both, so the next load starts from a null key. quickBuild turns
 * a loader's raw result into PageData and passes nextPageIndex through.
 */
package cn.dralatia.filoink.page

import androidx.core.util.Consumer
import com.hhda.widget.recyclerview.v1.page.IPageManager
import com.hhda.widget.recyclerview.v1.page.PageData

/**
 * 以id做分页标志
 */
class FLListIdPageHandler(private val loadFunc: Consumer<Any>) : IPageManager {
    private var nextKey:Any? = null
    private var mPage: FLListIdPage = FLListIdPage(null)


    override fun loadNextPage() {
        val nextPage = getNextPage()
        loadFunc.accept(nextPage)
    }

    override fun onLoadComplete(pageData: PageData) {
        if (pageData.error == null) {
            // Order matters: curPage must take the old nextKey before obj overwrites it.
            mPage = mPage.copy(curPage = nextKey)
            nextKey = pageData.obj
        }
    }

    override fun resetPage() {
        nextKey = null
        mPage = FLListIdPage(null)
    }

    private fun getNextPage(): FLListIdPage {
        return mPage.copy(curPage = nextKey)
    }

    companion object {

        fun quickBuild(data: List<Any>?, err: Any?, pageIndex: Any?, nextPageIndex: Any?): PageData {

            // 首页
            val isFirstPage = pageIndex == null

            // 异常
            if (err != null) {
                return PageData(isFirstPage, null, true, err, nextPageIndex)
            }

            if (data != null) {
                // 无错误
                val hasMore = data.size >= FLPageHandler.PAGE_SIZE
                // hasMore uses FLPageHandler.PAGE_SIZE: 20 items gives true, 19 gives false.
                return PageData(isFirstPage, data, hasMore, err, nextPageIndex)

            } else if (isFirstPage) {
                // 首页失败-需要支持重试
                throw Throwable("未知类型")
            } else {
                // 加载下一页失败
                return PageData(isFirstPage, null, false, err, nextPageIndex)
            }
        }
    }
}
