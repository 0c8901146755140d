package cn.dralatia.filoink.baselib.spf.reducer

import cn.dralatia.android.quredux.Action
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp

/**
 * Carries the whole auth-info reply; authReducer reads its code and data, and profileMiddleware
 * refreshes the profile when it passes.
 */
data class OnAuth(
    val result: FLResult<AuthInfoResp>
) : Action
