/*
 * On OnPwdModify, stores the action's token in login.token, just as loginReducer does for OnLogin;
 * other actions return the state unchanged.
 */
package cn.dralatia.filoink.baselib.spf.reducer

import cn.dralatia.android.quredux.Action
import cn.dralatia.filoink.baselib.po.AppState
import cn.dralatia.filoink.baselib.spf.action.OnPwdModify

fun pwdModifyReducer(oldState: AppState, action: Action): AppState = when (action) {
    is OnPwdModify -> oldState.run {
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
