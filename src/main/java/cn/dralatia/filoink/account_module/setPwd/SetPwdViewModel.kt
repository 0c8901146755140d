/*
 * Runs a register or a reset-password request, depending on the state's action, when the user
 * completes the form. onComplete reads the current state and ignores the call while a request is
 * loading. Each path builds an Rx chain and dispatches the returned token as a login. It then
 * feeds the Async updates into the state's request field.
 */
package cn.dralatia.filoink.account_module.setPwd

import cn.dralatia.android.mvvmlite.Async
import cn.dralatia.android.mvvmlite.BaseViewModel
import cn.dralatia.android.utillib.io2main
import cn.dralatia.filoink.baselib.dto.RegisterOrResetRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogin
import cn.dralatia.filoink.net.NetworkError
import cn.dralatia.filoink.net.QuClient
import io.reactivex.Observable

class SetPwdViewModel : BaseViewModel<SetPwdState>(SetPwdState()) {

    private val userApi = QuClient.INSTANCE.provideApi(UserApi::class.java)

    fun onComplete() {
        withState { oldState ->
            if (oldState.request is Async.Loading) return@withState
            when(oldState.action) {
                "@register" -> register(oldState)
                "@reset_pwd" -> resetPwd(oldState)
                else -> throw IllegalStateException("unknown action: ${oldState.action}")
            }
        }
    }

    private fun register(oldState: SetPwdState) {
        val task = userApi
            .checkPhoneHasRegistered(oldState.mobile)
            .flatMap { resp ->
                // an already registered phone ends the flow with an error
                if (resp.data) {
                    // The server's message and code become the failure, so the chain ends without
                    // calling register.
                    val err = NetworkError(
                        msg = resp.message,
                        code = resp.code
                    )
                    Observable.error(err)
                } else {
                    // Only pwd1 is sent; pwd2 just gates enabling.
                    userApi.register(
                        RegisterOrResetRequest(
                            code = oldState.code,
                            password = oldState.pwd1,
                            phone = oldState.mobile,
                            notarOfficeId = oldState.officeId
                        )
                    )
                }
            }
            .io2main()
            .handle()
            .doOnNext { token -> handleLogin(token) }
        // The mapper turns the token into a String to fit Async<String>, and each update is copied
        // into request, which onComplete checks.
        execute(task, { it.toString() }) {
            copy(request = it)
        }
    }

    private fun resetPwd(oldState: SetPwdState) {
        // Reset skips the registration check and sends an empty notarOfficeId.
        val task = userApi
            .resetPwd(
                RegisterOrResetRequest(
                    code = oldState.code,
                    password = oldState.pwd1,
                    phone = oldState.mobile,
                    notarOfficeId = ""
                )
            )
            .io2main()
            .handle()
            .doOnSuccess { token -> handleLogin(token) }
        execute(task, { it.toString() }) {
            copy(request = it)
        }
    }

    /**
     * The token arrives as Any and is stored through its toString.
     */
    private fun handleLogin(token: Any) {
        SpfDelight.INSTANCE.dispatch(OnLogin(token.toString()))
    }
}
