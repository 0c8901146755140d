package cn.dralatia.filoink.baselib.spf.action

import cn.dralatia.android.quredux.Action

/**
 * Sent after a password change; pwdModifyReducer stores token as login.token.
 */
data class OnPwdModify(
    val token: String
) : Action
