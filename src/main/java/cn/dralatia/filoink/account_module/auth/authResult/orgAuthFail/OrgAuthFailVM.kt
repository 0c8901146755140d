/*
 * Drives the organisation-auth-failure screen. Each public method starts an Rx request on the IO
 * scheduler, and execute folds its Async progress into one OrgAuthFailState field. back2Previous
 * and exitAuth both call orgVerifyReturnPrevious, then fetch auth info again and dispatch it to
 * SpfDelight before the state updates. getAuthResult replaces dataList only when handleResult
 * builds a failure item.
 */
package cn.dralatia.filoink.account_module.auth.authResult.orgAuthFail

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.account_module.AuthInfoInterceptor
import cn.dralatia.filoink.account_module.auth.authResult.delegate.OrgAuthFailDelegate
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import cn.dralatia.filoink.baselib.http.service.AuthApi
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.reducer.OnAuth
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.net.QuClient

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Success

class OrgAuthFailVM(state: OrgAuthFailState) : BaseViewModel<OrgAuthFailState>(state) {

    private val authApi = QuClient.INSTANCE.provideApi(AuthApi::class.java)

    /**
     * 返回上一步
     */
    fun back2Previous() {
        // flatMap starts the second fetch only after the return call emits. doOnNext stores the
        // fresh info through OnAuth before execute sees Success.
        authApi.orgVerifyReturnPrevious()
            .flatMap { authApi.getAuthInfo() }
            .doOnNext { res ->
                SpfDelight.INSTANCE.dispatch(OnAuth(res))
            }
            .subscribeOnIO()
            .execute {
                copy(back2Previous = it)
            }
    }

    /**
     * 退出认证
     */
    fun exitAuth() {
        authApi.orgVerifyReturnPrevious()
            .flatMap { authApi.getAuthInfo() }
            .doOnNext { res ->
                SpfDelight.INSTANCE.dispatch(OnAuth(res))
            }
            .subscribeOnIO()
            .execute {
                copy(exitAuth = it)
            }
    }

    /**
     * 获取认证信息
     */
    fun getAuthResult() {
        authApi.getAuthInfo().subscribeOnIO().execute {
            // The elvis keeps the current list on Loading, on Fail or on any other code, so an
            // earlier failure item stays visible.
            copy(dataList = handleResult(it) ?: dataList, request = it)
        }
    }

    // 仅在返回码为 13003 时生成展示失败信息的列表，否则返回 null 保留原列表
    private fun handleResult(async: Async<FLResult<AuthInfoResp>>): List<ItemVO>? {
        return when (async) {
            is Success -> {
                if (async().code == AuthInfoInterceptor.ORG_AUTH_FAILED) {
                    // A null message falls back to fixed text, so the item always has something to
                    // show.
                    listOf(OrgAuthFailDelegate.State(async().message ?: "未知异常"))
                } else {
                    null
                }
            }
            else -> null
        }
    }

}
