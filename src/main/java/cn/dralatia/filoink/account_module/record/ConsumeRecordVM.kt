/*
 * Fetches consume records from the order API in id-keyed pages and stores each page in pageData.
 * loadConsumeData skips any page that isn't an FLListIdPage. getConsumeList requests 20 records
 * after the page's current id and wraps each one as a list item.
 */
package cn.dralatia.filoink.account_module.record

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.OrderApi
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.net.QuClient
import cn.dralatia.filoink.page.FLListIdPage
import cn.dralatia.filoink.page.FLListIdPageHandler

import com.hhda.widget.recyclerview.v1.page.PageData

import io.reactivex.Observable

class ConsumeRecordVM(state: InvestRecordState) :
    BaseViewModel<InvestRecordState>(state) {
    private val orderApi = QuClient.INSTANCE.provideApi(OrderApi::class.java)

    fun loadConsumeData(page: Any) {
        if (page !is FLListIdPage) {
            return
        }
        getConsumeList(page)
    }
    private fun getConsumeList(page: FLListIdPage) {
        // The current page key is the id of the last loaded item, if any
        val lastId = page.curPage as? String
        // A null or non-String page key is sent as an empty id.
        val mallOrderData: Observable<PageData> = orderApi.getConsumeList(lastId ?: "", 20)
            .subscribeOnIO()
            .handle()
            .map {
                val dataList = it.elements?.map { dto ->
                    ConsumeRecordListItem.VO(
                        needHeader = false,
                        needDivider = true,
                        dto
                    )
                }
                // A null elements list gives null items, not an empty list, and the server's
                // lastId is passed alongside the id that was requested.
                FLListIdPageHandler.quickBuild(dataList, null, lastId, it.lastId)
            }
            .onErrorReturn {
                // An error becomes a PageData that carries the throwable, so execute receives a
                // value instead of a failed stream.
                FLListIdPageHandler.quickBuild(null, it, lastId, null)
            }
        execute(mallOrderData) {
            copy(pageData = it)
        }
    }
}
