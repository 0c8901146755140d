/*
 * Loads evidence details, checks the user's coin balance, fetches a confirmation URL and requests
 * notarization. Each runs as an IO-subscribed Rx chain passed through handle() and folded into
 * EvidenceDetailState by execute. Every execute reducer receives the request's Async, so loading
 * and failure reach the state as well as success. Notarization also edits the item list through
 * reduce.
 */
package cn.dralatia.filoink.evis_module.detail

import cn.dralatia.android.mvvmlite.update
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.dto.GetConfirmDTO
import cn.dralatia.filoink.baselib.dto.NotarizeRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.EvidenceApi
import cn.dralatia.filoink.baselib.http.service.ForensicsApi
import cn.dralatia.filoink.baselib.http.service.NotarizeApi
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.constants.Codes
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.detail.delegate.ConfirmDelegate
import cn.dralatia.filoink.evis_module.detail.delegate.TypeDelegate
import cn.dralatia.filoink.net.NetworkError
import cn.dralatia.filoink.net.QuClient

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Success

class EvidenceDetailViewModel(state: EvidenceDetailState): BaseViewModel<EvidenceDetailState>(state) {

    /**
     * Each service instance comes from the shared QuClient and is created once per view model.
     */
    private val forensicsApi = QuClient.INSTANCE.provideApi(ForensicsApi::class.java)
    private val evidenceApi = QuClient.INSTANCE.provideApi(EvidenceApi::class.java)
    private val notarizeApi = QuClient.INSTANCE.provideApi(NotarizeApi::class.java)
    private val userApi = QuClient.INSTANCE.provideApi(UserApi::class.java)

    fun checkCoin(state: TypeDelegate.State) {
        userApi.profile()
            .subscribeOnIO()
            .handle()
            .doOnNext {
                // A null or negative coinLast throws NetworkError with Codes.COIN_IN_ARREARS
                // inside doOnNext, which turns the stream into a failure. For example, 0 passes,
                // while -1 or null fails.
                it.coinLast?.let { num ->
                    if (num < 0) throw NetworkError("存证币欠费", Codes.COIN_IN_ARREARS)
                } ?: kotlin.run { throw NetworkError("存证币欠费", Codes.COIN_IN_ARREARS) }
            }
            .execute{
                // On success the profile itself is dropped and the caller's TypeDelegate.State is
                // wrapped instead; loading and failure are stored unchanged.
                copy(toDetailAction = if (it is Success) {
                    Success(state)
                } else {
                    it
                })
            }
    }

    fun getDetail(type: CategoryType, id: String) {
        // File and Content read from the evidence service; every other category reads from the
        // forensics service.
        if (type is CategoryType.File || type is CategoryType.Content) {
            evidenceApi.detail(id)
                .subscribeOnIO()
                .handle()
                .map { it.getItems() }
                .execute {
                    // it() is non-null only on success, so loading and failure keep the current
                    // items while detail still records the Async.
                    copy(items = it()?: items, detail = it)
                }
        } else {    // forensics
            forensicsApi.detail(id)
                .subscribeOnIO()
                .handle()
                .map { it.getItems() }
                .execute {
                    copy(items = it() ?: items, detail = it)
                }
        }
    }

    fun getConfirm(type: String, id: String) {
        val params = GetConfirmDTO(type, id)
        forensicsApi.getConfirmUrl(params)
            .subscribeOnIO()
            .handle()
            .map { it.url }
            .execute {
                // confirm holds the Async of the URL alone, since the map step kept only it.url
                // from the response.
                copy(
                    confirm = it
                )
            }
    }

    fun notarize(id: String, categoryType: CategoryType) {
        // File and Content map to 1, and any other category maps to 2.
        val notarizeType = if (categoryType == CategoryType.File || categoryType == CategoryType.Content) 1 else 2
        notarizeApi.notarize(NotarizeRequest(id, notarizeType))
            .subscribeOnIO()
            .handle()
            .map { id }
            .execute {
                // notarize records the Async of the requested id, and the same Async decides in
                // reduce whether any item is disabled.
                copy(items = reduce(items, it), notarize = it)
            }
    }

    /**
     * Only a Success changes anything. It disables the ConfirmDelegate.State whose id
     * equals the notarized id, which map { id } emitted. Loading and failure leave the list as it
     * is.
     */
    private fun reduce(items: List<ItemVO>, async: Async<Any>): List<ItemVO> = if (async is Success){
        items.update(
            { (this as ConfirmDelegate.State).copy(isEnabled = false) },
            { it is ConfirmDelegate.State && it.id == async() }
        )
    } else { items }

}
