/*
 * Drives the login screen: each text-change handler copies one input into LoginState, and login or
 * subLogin read the current state and send a session request on the IO scheduler. Each login
 * records its progress in request. Each value the login stream emits is turned into a string and
 * dispatched to SpfDelight after a role: an empty role for the phone login, "SUB_USER" for the
 * sub-account login.
 */
package cn.dralatia.filoink.account_module.login

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.dto.SessionRequest
import cn.dralatia.filoink.baselib.dto.SubSessionRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.SessionApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogin
import cn.dralatia.filoink.baselib.spf.action.OnRole
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.net.QuClient

class LoginViewModel(state: LoginState) :
    BaseViewModel<LoginState>(state) {

    private val sessionApi = QuClient.INSTANCE.provideApi(SessionApi::class.java)

    fun login() {
        // withState takes a snapshot of the state when the call is made, so edits made later are
        // not sent; execute then reduces the stream's Loading, Success or Fail into request
        // through copy.
        withState { state ->
            execute(
                sessionApi.session(
                    SessionRequest(
                        password = state.pwd,
                        phone = state.mobile
                    )
                ).subscribeOnIO().handle()
                    .map { it?.toString() ?: "" }
                    .doOnNext {
                        SpfDelight.INSTANCE.dispatch(OnRole(""))
                        // Here it is the emitted value already turned to a string, or "" when that
                        // value was null, so OnLogin always gets a non-null String.
                        SpfDelight.INSTANCE.dispatch(OnLogin(it))
                    }
            ) { copy(request = it) }
        }
    }

    fun subLogin() {
        withState { state ->
            execute(
                sessionApi.sessionSub(
                    SubSessionRequest(
                        loginUsername = state.subName,
                        loginPassword = state.subPwd
                    )
                ).subscribeOnIO().handle()
                    .map { it?.toString() ?: "" }
                    .doOnNext {
                        SpfDelight.INSTANCE.dispatch(OnRole("SUB_USER"))
                        SpfDelight.INSTANCE.dispatch(OnLogin(it))
                    }
            ) { copy(request = it) }
        }
    }

    fun onPhoneChange(content: String) {
        setState { copy(mobile = content) }
    }

    fun onSubNameChange(content: String) {
        setState { copy(subName = content) }
    }

    fun onPwdChange(content: String) {
        setState { copy(pwd = content) }
    }

    fun onSubPwdChange(content: String) {
        setState { copy(subPwd = content) }
    }
}
