/*
 * On OnRole, writes the role string into roleState.role and keeps the other roleState fields;
 * other actions return the state unchanged.
 */
package cn.dralatia.filoink.baselib.spf.reducer

import cn.dralatia.android.quredux.Action
import cn.dralatia.filoink.baselib.po.AppState
import cn.dralatia.filoink.baselib.spf.action.OnRole

fun roleReducer(oldState: AppState, action: Action): AppState = when (action) {
    is OnRole -> oldState.run {
        this.copy(
            roleState = roleState.run {
                this.copy(
                    role = action.role
                )
            }
        )
    }
    else -> oldState
}
