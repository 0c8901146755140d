/*
 * Combines every slice of app state into one immutable IState, each slice defaulting to its own
 * fresh instance.
 */
package cn.dralatia.filoink.baselib.po

import cn.dralatia.android.quredux.IState
import cn.dralatia.filoink.baselib.dto.ProfileResponse

data class AppState (
    val login: LoginState = LoginState(),
    val userInfo: ProfileResponse = ProfileResponse(),
    val notarize: NotarizeState = NotarizeState(),
    val config: ConfigState = ConfigState(),
    val authState: AuthState = AuthState(),
    val roleState: RoleState = RoleState()
) : IState
