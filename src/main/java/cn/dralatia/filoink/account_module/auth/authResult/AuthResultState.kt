/*
 * Holds the MvRx state for the auth result screen: the app bar's state, the list rows, and two
 * async results that each start as Uninitialized.
 */
package cn.dralatia.filoink.account_module.auth.authResult

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class AuthResultState(
    val appbar: IAppbar.State = IAppbar.State(Icons.ARROW_LEFT, ""),
    val items: List<ItemVO> = listOf(),

    val request: Async<FLResult<AuthInfoResp>> = Uninitialized,

    val returnPreviousRep: Async<FLResult<Any>> = Uninitialized
) : MvRxState
