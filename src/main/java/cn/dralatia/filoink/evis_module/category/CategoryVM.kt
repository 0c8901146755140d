/*
 * Keeps a paged list of evidence items for one category and drives listing, notarizing and
 * confirm-URL requests against three network APIs. refresh resets pageInfo, then loadMoreData
 * derives the next page number from state and hands it to getData, whose response rows are turned
 * into CategoryDelegate.State items and merged by pageInfo. Each request is subscribed on IO,
 * unwrapped by handle and written into state through execute. notarize also posts an event on the
 * "Notarize_Event" bus after the request emits.
 */
package cn.dralatia.filoink.evis_module.category

import cn.dralatia.android.mvvmlite.update
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.dto.EvidenceListResponse
import cn.dralatia.filoink.baselib.dto.GetConfirmDTO
import cn.dralatia.filoink.baselib.dto.NotarizeRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.EvidenceApi
import cn.dralatia.filoink.baselib.http.service.ForensicsApi
import cn.dralatia.filoink.baselib.http.service.NotarizeApi
import cn.dralatia.filoink.baselib.listview.PageInfo
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.event.NotarizeEvent
import cn.dralatia.filoink.net.QuClient
import com.jeremyliao.liveeventbus.LiveEventBus

class CategoryVM(state: CategoryState) : BaseViewModel<CategoryState>(state) {

    init {
        logStateChanges()
    }

    private val evisApi = QuClient.INSTANCE.provideApi(EvidenceApi::class.java)
    private val forensicsApi = QuClient.INSTANCE.provideApi(ForensicsApi::class.java)
    private val notarizeApi = QuClient.INSTANCE.provideApi(NotarizeApi::class.java)

    /**
     * A null operator becomes "". CategoryType.mapper throws on an unknown element type, which
     * fails the mapping of the whole page.
     */
    private val mapper: (EvidenceListResponse) -> List<CategoryDelegate.State> = { data ->
        data.elements.map { element ->
            val operator = element.operator ?: ""
            CategoryDelegate.State(
                    element.id,
                    element.name,
                    CategoryType.mapper(element.type),
                    element.time,
                    element.notarizeStatus,
                    CategoryType.evidencePrimaryType(element.type),
                    operator,
                    element.status
            )
        }
    }

    fun initialize(type: CategoryType) {
        refresh(type)
    }

    fun getConfirm(type: String, id: String) {
        val dto = GetConfirmDTO(type, id)
        val observable =
            forensicsApi.getConfirmUrl(dto)
                .subscribeOnIO()
                .handle()
                .map { it.url }

        // Only the URL reaches confirm.
        execute(observable) { copy(confirm = it) }
    }

    fun notarize(id: String, type: CategoryType) {

        // The emitted value is the id that was passed in rather than the response body, so
        // state.notarize ends up holding that id.
        val observable = notarizeApi.notarize(NotarizeRequest(id, getType(type)))
            .subscribeOnIO()
            .handle()
            .map { id }
            .doOnNext {
                // This runs only when the request emits after handle, so no event is posted for a
                // request that errors.
                LiveEventBus.get<Any>("Notarize_Event").post(NotarizeEvent(type, id))
            }

        execute(observable) {
            copy(notarize = it)
        }
    }

    private fun updateNotarizedItem(items: List<Any>, id: String): List<Any> =
        items.update({
            (this as CategoryDelegate.State).copy(notarized = true)
        }) { item ->
            item is CategoryDelegate.State && item.id == id
        }.toList()

    // File and content evidence use notarize type 1, everything else type 2
    private fun getType(type: CategoryType) = when (type) {
        CategoryType.File -> 1
        CategoryType.Content -> 1
        else -> 2
    }

    fun loadMoreData(type: CategoryType) {
        // The page number comes from the current state, for example pageIndex 2 requests page 3
        // with the same pageSize.
        withState { state ->
            val pageIndex = state.pageInfo.pageIndex + 1
            val pageSize = state.pageInfo.pageSize

            getData(type, pageSize, pageIndex)
        }
    }

    fun refresh(type: CategoryType) {
        // This must come before loadMoreData, which computes the next page from the freshly reset
        // pageInfo.
        setState { copy(pageInfo = PageInfo()) }

        loadMoreData(type)
    }

    private fun getData(categoryType: CategoryType, pageSize: Int, pageIndex: Int) {
        val observable =
            evisApi.evidence(pageIndex, pageSize, categoryType.type)
                .subscribeOnIO()
                .handle()
                .map { mapper(it) }

        execute(observable) { req ->
            copy(
                    items = pageInfo.handleResult(req, items),
                    pageInfo = pageInfo.reduce(req)
            )
        }
    }

}
