/*
 * On OnAuth, rebuilds authState from the auth result's code, type and status; other actions return
 * the state unchanged.
 */
package cn.dralatia.filoink.baselib.spf.reducer

import cn.dralatia.android.quredux.Action
import cn.dralatia.filoink.baselib.po.AppState
import cn.dralatia.filoink.constants.AuthStatus
import cn.dralatia.filoink.constants.AuthType

fun authReducer(state: AppState, action: Action): AppState = when (action) {
    is OnAuth -> state.run {
        this.copy(
            authState = authState.run {
                this.copy(
                    httpCode = action.result.code,
                    authType = action.result.data?.type ?: AuthType.TYPE_NONE,
                    authState = action.result.data?.authOrgVO.let {
                        (it?.status ?: action.result.data?.personInfoVO?.status) ?: AuthStatus.DEFAULT
                    }
                )
            }
        )
    }
    else -> state
}
