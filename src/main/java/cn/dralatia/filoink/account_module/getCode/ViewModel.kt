package cn.dralatia.filoink.account_module.getCode

import android.app.Application
import cn.dralatia.android.qumvvmlite.viewmodel.BaseViewModel
import cn.dralatia.android.utillib.io2main
import cn.dralatia.filoink.account_module.verifyCode.CodeType
import cn.dralatia.filoink.baselib.dto.GetEmailCodeRequest
import cn.dralatia.filoink.baselib.dto.GetSmsCodeRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.CodeApi
import cn.dralatia.filoink.net.QuClient

class ViewModel(application: Application) :
    BaseViewModel<ViewDelegate.State>(application, ViewDelegate.State()) {

    private val codeApi =
        QuClient.INSTANCE.provideApi(CodeApi::class.java)

    fun submit(action: String) {
//    "@reset_pwd"    忘记密码/   重置密码
//    "@bind_email"   绑定邮箱

        if (action == "@reset_pwd") {
            resetPwd()
        } else if (action == "@bind_email") {
            bindEmail()
        }
    }

    private fun resetPwd() {
        return withState { state ->
            // the response is kept as-is and stored in the state's request
            execute(
                codeApi.code(GetSmsCodeRequest(state.content, CodeType.Rest_PWD.type)).handle()
                    .io2main(),
                { it },
                { copy(request = it) }
            )
        }
    }

    /**
     * Sends the code to the address in state.content. Unlike resetPwd, no code type is passed, and
     * the response also lands in request.
     */
    private fun bindEmail() {
        return withState { state ->
            execute(
                codeApi.code(GetEmailCodeRequest(state.content)).handle()
                    .io2main(),
                { it },
                { copy(request = it) }
            )
        }

    }
}
