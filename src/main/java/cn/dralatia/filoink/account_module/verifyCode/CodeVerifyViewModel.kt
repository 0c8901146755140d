/*
 * Drives a verification-code screen whose state holds an action (bind email, reset password or
 * register) and a target in content, an email or mobile number. requestCode asks the server to
 * send a code, and verifyCode checks an entered code; both pick their request from the state's
 * action and record the call's async progress back into the state. Once verification succeeds,
 * navigation sends bind-email flows to one callback and the password flows to another. A
 * successful email binding also persists the returned profile through saveToDisk.
 */
package cn.dralatia.filoink.account_module.verifyCode

import cn.dralatia.android.mvvmlite.BaseViewModel
import cn.dralatia.android.utillib.io2main
import cn.dralatia.filoink.account_module.verifyCode.CodeType.Register
import cn.dralatia.filoink.account_module.verifyCode.CodeType.Rest_PWD
import cn.dralatia.filoink.baselib.dto.BindEmailRequest
import cn.dralatia.filoink.baselib.dto.GetEmailCodeRequest
import cn.dralatia.filoink.baselib.dto.GetSmsCodeRequest
import cn.dralatia.filoink.baselib.dto.ProfileResponse
import cn.dralatia.filoink.baselib.dto.VerifySmsCodeRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.CodeApi
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnProfile
import cn.dralatia.filoink.net.QuClient
import io.reactivex.functions.Consumer

class CodeVerifyViewModel : BaseViewModel<CodeVerifyState>(CodeVerifyState()) {
    /**
     * Both API clients are obtained once per view model from the shared client instance.
     */
    private val codeApi: CodeApi = QuClient.INSTANCE.provideApi(CodeApi::class.java)
    private val userApi: UserApi = QuClient.INSTANCE.provideApi(UserApi::class.java)

    fun verifyCode(code: String) = withState {
        when (it.action) {
            // For email binding, the code and the email from content are sent in one request, so
            // verifying and binding happen together.
            Action.BIND_EMAIL -> bindEmail(code, it.content)
            Action.RESET_PWD -> resetPwd(code, it.content, Rest_PWD.type)
            // Registration reuses the SMS verification path and differs only in the type number it
            // sends.
            Action.REGISTER -> resetPwd(code, it.content, Register.type)
        }
    }

    fun requestCode() = withState {
        when (it.action) {
            // Each branch discards the response via { true } and keeps only the call's async
            // status in requestCodeAsync.
            Action.BIND_EMAIL ->
                codeApi.code(GetEmailCodeRequest(it.content))
                    .io2main()
                    .handle()
                    .execute({ true }, { state, async ->
                        state.copy(requestCodeAsync = async)
                    })
            Action.RESET_PWD ->
                codeApi.code(GetSmsCodeRequest(it.content, Rest_PWD.type))
                    .io2main()
                    .handle()
                    .execute({ true }, { state, async ->
                        state.copy(requestCodeAsync = async)
                    })
            Action.REGISTER ->
                codeApi.code(GetSmsCodeRequest(it.content, Register.type))
                    .io2main()
                    .handle()
                    .execute({ true }, { state, async ->
                        state.copy(requestCodeAsync = async)
                    })
            else -> throw IllegalStateException()
        }
    }

    /**
     * 验证成功，导航到下一个页面
     */
    fun navigation(toPwdSet: (CodeVerifyState) -> Unit, bindEmail: () -> Unit)
            = withState { state ->
        when (state.action) {
            Action.BIND_EMAIL -> bindEmail()
            // Both password flows receive the whole state, so the next screen can read the
            // verified code and content.
            Action.RESET_PWD, Action.REGISTER -> toPwdSet(state)
        }
    }

    private fun resetPwd(code: String, mobile: String, type: Int) {
        // The entered code is stored in state next to verifyCodeAsync so a later step can reuse
        // it.
        codeApi.verifyCode(VerifySmsCodeRequest(code, mobile, type))
            .io2main()
            .handle()
            .execute({ true }, { state, async ->
                state.copy(code = code, verifyCodeAsync = async)
            })
    }

    private fun bindEmail(code: String, email: String) {
        // saveToDisk runs on a successful response before the state update, persisting the
        // returned profile.
        userApi.email(BindEmailRequest(code, email))
            .io2main()
            .handle()
            .doOnSuccess(saveToDisk)
            .execute({ true }, { state, async ->
                state.copy(code = code, verifyCodeAsync = async)
            })
    }

    /**
     * 存储 Profile
     */
    private val saveToDisk = Consumer<ProfileResponse> { response ->
        //存储 profile
        SpfDelight.INSTANCE.dispatch(OnProfile(response))
    }
}
