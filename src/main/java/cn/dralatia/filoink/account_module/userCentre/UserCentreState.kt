/*
 * Holds the user-centre screen state: the list items, the Async progress of avatar upload, cache
 * clearing and logout, and whether the avatar upload loading indicator shows.
 */
package cn.dralatia.filoink.account_module.userCentre

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.baselib.dto.ProfileResponse
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class UserCentreState(
    val items: List<ItemVO> = emptyList(),
    val upgradeAvatar: Async<ProfileResponse> = Uninitialized,
    val clearCache: Async<Any> = Uninitialized,
    val logout: Async<Any> = Uninitialized,
    val showUploadAvatarLoading: Boolean = false
) : MvRxState {
}
