/*
 * On OnGuide, sets config.showGuide to false and keeps the other config fields; other actions
 * return the state unchanged.
 */
package cn.dralatia.filoink.baselib.spf.reducer

import cn.dralatia.android.quredux.Action
import cn.dralatia.filoink.baselib.po.AppState
import cn.dralatia.filoink.baselib.spf.action.OnGuide

fun configReducer(state: AppState, action: Action): AppState = when (action) {
    is OnGuide -> state.run {
        this.copy(
            config = config.run {
                this.copy(
                    showGuide = false
                )
            }
        )
    }
    else -> state
}
