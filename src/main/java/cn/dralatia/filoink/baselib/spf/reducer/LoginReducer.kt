/*
 * On OnLogin, replaces only login.token with the action's token and keeps all other fields; other
 * actions return the state unchanged.
 */
package cn.dralatia.filoink.baselib.spf.reducer

import cn.dralatia.android.quredux.Action
import cn.dralatia.filoink.baselib.po.AppState
import cn.dralatia.filoink.baselib.spf.action.OnLogin

fun loginReducer(oldState: AppState, action: Action): AppState = when (action) {
    is OnLogin -> oldState.run {
        this.copy(
            login = login.run {
                this.copy(
                    token = action.token
                )
            }
        )
    }
    else -> oldState
}
