/*
 * Action carrying a fetched profile response, which profileReducer stores as userInfo.
 */
package cn.dralatia.filoink.baselib.spf.action

import cn.dralatia.android.quredux.Action
import cn.dralatia.filoink.baselib.dto.ProfileResponse

data class OnProfile(
    val data: ProfileResponse,
) : Action
