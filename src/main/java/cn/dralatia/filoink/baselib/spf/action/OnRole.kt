/*
 * Action carrying a role string, which roleReducer writes into roleState.role.
 */
package cn.dralatia.filoink.baselib.spf.action

import cn.dralatia.android.quredux.Action

data class OnRole(
    val role: String
) : Action
