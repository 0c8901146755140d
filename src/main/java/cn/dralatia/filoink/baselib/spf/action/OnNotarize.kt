package cn.dralatia.filoink.baselib.spf.action

import cn.dralatia.android.quredux.Action

/**
 * Sent after a notarization request; notarizeReducer stores id as notarize.id.
 */
data class OnNotarize(
    val id: String
) : Action
