/*
 * On OnLogout, resets login, userInfo and authState to freshly constructed defaults while copy
 * keeps the other AppState fields, such as config and roleState.
 */
package cn.dralatia.filoink.baselib.spf.reducer

import cn.dralatia.android.quredux.Action
import cn.dralatia.filoink.baselib.dto.ProfileResponse
import cn.dralatia.filoink.baselib.po.AppState
import cn.dralatia.filoink.baselib.po.AuthState
import cn.dralatia.filoink.baselib.po.LoginState
import cn.dralatia.filoink.baselib.spf.action.OnLogout

fun logoutReducer(oldState: AppState, action: Action): AppState = when (action) {
    is OnLogout -> oldState.run {
        this.copy(
            login = LoginState(),
            userInfo = ProfileResponse(),
            authState = AuthState()
        )
    }
    else -> oldState
}
