/*
 * Keeps the typed old and new passwords in state and, on completion, checks the new password
 * before sending both to the user API. The text callbacks only copy input into state. onComplete
 * reads that snapshot and either sets errorMsg or runs the request. The request's async result is
 * stored in state.request, and each emitted result also dispatches a password-modified action to
 * SpfDelight.
 */
package cn.dralatia.filoink.account_module.modifyPwd

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.dto.ModifyPwdRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnPwdModify
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.extensions.isMatchPattern
import cn.dralatia.filoink.net.QuClient
import io.reactivex.functions.Consumer

class ModifyPwdViewModel(state: ModifyPwdState) : BaseViewModel<ModifyPwdState>(state) {

    private val api = QuClient.INSTANCE.provideApi(UserApi::class.java)

    fun onOldPwdChange(oldPwd: String) = setState {
        copy(oldPwd = oldPwd)
    }

    fun onNewPwdChange(newPwd: String) = setState {
        copy(newPwd = newPwd)
    }

    fun onComplete() = withState {
        // 匹配密码格式
        var count = 0
        // 包含数字
        if (isMatchPattern(it.newPwd, "^(?=.*\\d).{6,20}$")) {
            count++
        }
        // 包含字母
        if (isMatchPattern(it.newPwd, "^(?=.*[a-zA-Z]).{6,20}$")) {
            count++
        }
        // 包含特殊字符
        if (isMatchPattern(it.newPwd, "^(?=.*[!@#$%^&*]).{6,20}$")) {
            count++
        }
        // 符合项少于两项
        if (count < 2) {
            setState { copy(errorMsg = ModifyPwdState.ErrorMsg("密码格式错误")) }
            return@withState
        }
        api.modifyPwd(body = ModifyPwdRequest(it.oldPwd, it.newPwd))
            .toObservable()
            .subscribeOnIO()
            .handle()
            // 保存到disk中
            .doOnNext(saveToDisk)
            .execute() {
                copy(request = it)
            }
    }

    private val saveToDisk = Consumer<Any> {
        SpfDelight.INSTANCE.dispatch(OnPwdModify(""))
    }

}
