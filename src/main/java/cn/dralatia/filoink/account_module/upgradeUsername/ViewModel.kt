/*
 * Holds the username change state and runs the rename request; ViewDelegate reads the outcome from
 * State.request.
 */
package cn.dralatia.filoink.account_module.upgradeUsername

import android.app.Application

import cn.dralatia.android.qumvvmlite.viewmodel.BaseViewModel
import cn.dralatia.android.utillib.io2main
import cn.dralatia.filoink.baselib.dto.ModifyUsernameRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnProfile
import cn.dralatia.filoink.net.QuClient

class ViewModel(application: Application):BaseViewModel<ViewDelegate.State>(application,ViewDelegate.State()){
    private val userApi :UserApi =  QuClient.INSTANCE.provideApi(UserApi::class.java)
    /**
     * Reads the current state once and sends its newValue. The profile fetch starts only after the
     * rename call has passed handle(). The fetched profile is dispatched as OnProfile before the
     * reducer copies each Async result into request, where ViewDelegate's asyncSubscribe picks it
     * up.
     */
    fun submit(){
        withState { state ->
            // After renaming, reload the profile and store it locally
            userApi.username(ModifyUsernameRequest(state.newValue))
                .handle()
                .flatMap { userApi.profile() }
                .handle()
                .io2main()
                .doOnNext { SpfDelight.INSTANCE.dispatch(OnProfile(it)) }
                .execute({ it }) { copy(request = it) }
        }
    }

}
