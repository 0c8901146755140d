/*
 * Runs the home page's verification flow: it stores the clicked item, fetches auth info, and then
 * calls verify, with the request's progress written into HomePageState.request.
 */
package cn.dralatia.filoink.evis_module.homepage

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.reducer.OnAuth
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.evis_module.homepage.delegate.EvisDelegate
import cn.dralatia.filoink.net.QuClient

class HomePageVM constructor(state: HomePageState) : BaseViewModel<HomePageState>(state) {
    private val userApi = QuClient.INSTANCE.provideApi(UserApi::class.java)

    private val authApi = QuClient.INSTANCE.provideApi(AuthApi::class.java)

    fun verify(state: EvisDelegate.SubItemState) {
        setState { copy(clickItem = state) }
        // The verify call starts only after getAuthInfo emits and its response has been dispatched
        // as OnAuth; the chain's value is then mapped back to the clicked item.
        val flow = authApi.getAuthInfo().subscribeOnIO()
            .doOnNext { resp -> SpfDelight.INSTANCE.dispatch(OnAuth(resp)) }
            .flatMap {
                userApi.verify(type = state.type)
            }
            .handle().map { state }
        // MvRx execute sets request to Loading, then to Success or Fail as the chain finishes.
        flow.execute { copy(request = it) }
    }
}
