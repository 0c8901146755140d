package cn.dralatia.filoink.baselib.spf.action

import cn.dralatia.android.quredux.Action

/**
 * Sent on logout and on code 9011; logoutReducer resets login, userInfo and authState.
 */
object OnLogout : Action
