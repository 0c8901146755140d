package cn.dralatia.filoink.baselib.spf.reducer

import cn.dralatia.android.quredux.Action
import cn.dralatia.filoink.baselib.po.AppState
import cn.dralatia.filoink.baselib.spf.action.OnNotarize

fun notarizeReducer(oldState: AppState, action: Action): AppState = when (action) {
    is OnNotarize -> oldState.run {
        this.copy(
            notarize = notarize.run {
                // Only id changes. Other notarize fields are kept and other actions
                // return the state unchanged.
                this.copy(
                    id = action.id
                )
            }
        )
    }
    else -> oldState
}
