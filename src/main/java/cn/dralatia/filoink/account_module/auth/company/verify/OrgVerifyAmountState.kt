/*
 * Holds the screen's MvRx state, each Async field Uninitialized until its request runs: authInfo
 * for loaded auth info, submitResult for the amount check, resetAmount for auth info refetched
 * after a reset.
 */
package cn.dralatia.filoink.account_module.auth.company.verify

import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class OrgVerifyAmountState(
    val authInfo: Async<AuthInfoResp> = Uninitialized,
    val submitResult: Async<FLResult<Unit>> = Uninitialized,
    val resetAmount: Async<AuthInfoResp> = Uninitialized
) : MvRxState {
}
