/*
 * When an OnAuth action arrives, starts a profile request and dispatches its result as a new
 * OnProfile action; every action, OnAuth included, is then passed on unchanged.
 */
package cn.dralatia.filoink.baselib.spf.middleware

import cn.dralatia.android.quredux.Action
import cn.dralatia.android.quredux.IStore
import cn.dralatia.android.utillib.io2main
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.baselib.po.AppState
import cn.dralatia.filoink.baselib.spf.action.OnProfile
import cn.dralatia.filoink.baselib.spf.reducer.OnAuth
import cn.dralatia.filoink.net.QuClient

fun profileMiddleware(
    store: IStore<AppState>,
    action: Action,
    nextDispatcher: (Action) -> Unit
) {
    when (action) {
        is OnAuth -> {
            // The response comes back later through subscribe and goes through the store as its
            // own dispatch, separate from this OnAuth.
            QuClient.INSTANCE.provideApi(UserApi::class.java).profile().handle()
                .io2main()
                .subscribe { response ->
                    store.dispatch(OnProfile(response))
                }
        }
        else -> {}
    }

    nextDispatcher(action)
}
