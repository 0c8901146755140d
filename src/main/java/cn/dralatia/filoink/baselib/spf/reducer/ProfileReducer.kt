/*
 * On OnProfile, replaces userInfo wholesale with the fetched response; other actions return the
 * state unchanged.
 */
package cn.dralatia.filoink.baselib.spf.reducer

import cn.dralatia.android.quredux.Action
import cn.dralatia.filoink.baselib.po.AppState
import cn.dralatia.filoink.baselib.spf.action.OnProfile

fun profileReducer(oldState: AppState, action: Action): AppState = when (action) {
    is OnProfile -> oldState.run {
        this.copy(
            userInfo = action.data
        )
    }
    else -> oldState
}
