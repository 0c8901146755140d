/*
 * Holds the main screen's selected tab index and the async result of the latest release lookup.
 */
package cn.dralatia.filoink.main

import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.dto.LastReleaseInfo

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class MainState(
    val pageIndex: Int = 0,
    val updateInfo: Async<LastReleaseInfo> = Uninitialized
) : MvRxState {

    /**
     * Maps pageIndex to its bottom-bar item; for example, 1 gives navi_evidences, and any index
     * outside 0 to 2 throws.
     */
    val itemId
        get() = when (pageIndex) {
            0 -> R.id.navi_home_page
            1 -> R.id.navi_evidences
            2 -> R.id.navi_profile
            else -> throw IllegalStateException("unknown pageNum: $pageIndex")
        }
}
