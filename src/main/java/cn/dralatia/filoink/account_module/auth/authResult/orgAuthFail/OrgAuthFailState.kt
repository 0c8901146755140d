/*
 * MvRx state for the organisation-auth-failure screen: a list of adapter items plus one Async slot
 * for each request.
 */
package cn.dralatia.filoink.account_module.auth.authResult.orgAuthFail

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

/**
 * Every Async starts as Uninitialized until its request runs.
 */
data class OrgAuthFailState(
    val dataList: List<ItemVO> = emptyList(),
    val request: Async<FLResult<AuthInfoResp>> = Uninitialized,
    val back2Previous: Async<FLResult<AuthInfoResp>> = Uninitialized,
    val exitAuth: Async<FLResult<AuthInfoResp>> = Uninitialized
) : MvRxState
