/*
 * Keeps the registration screen's state: whether the terms box is checked, and a request for a
 * registration SMS code. The code request uses the mobile number in the current state. Loading is
 * raised when the request is subscribed, and cleared on error or when execute reduces the result.
 */
package cn.dralatia.filoink.account_module.register

import cn.dralatia.android.mvvmlite.BaseViewModel
import cn.dralatia.android.utillib.io2main
import cn.dralatia.filoink.account_module.verifyCode.CodeType
import cn.dralatia.filoink.baselib.dto.GetSmsCodeRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.CodeApi
import cn.dralatia.filoink.net.QuClient

internal class RegisterViewModel : BaseViewModel<RegisterState>(RegisterState()) {
    private val api = QuClient.INSTANCE.provideApi(CodeApi::class.java)

    fun accept(checked: Boolean) {
        setState {
            copy(accept = checked)
        }
    }

    /**
     * The number is read inside withState, so the request uses the mobile held in state at call
     * time.
     */
    fun requestCode() {
        withState {
            val single = api.code(GetSmsCodeRequest(it.mobile, CodeType.Register.type))
                .io2main()
                .handle()
                .doOnSubscribe {
                    setState {
                        copy(loading = true)
                    }
                }.doOnError {
                    setState {
                        copy(loading = false)
                    }
                }
            // execute runs the chain, and its reducer stores what it receives in request for
            // observers.
            execute(single) {
                copy(loading = false, request = it)
            }
        }
    }
}
