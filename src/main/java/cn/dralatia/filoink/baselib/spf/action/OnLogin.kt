package cn.dralatia.filoink.baselib.spf.action

import cn.dralatia.android.quredux.Action

/**
 * Sent after a login or registration; loginReducer stores token as login.token.
 */
data class OnLogin(
    val token: String
) : Action
