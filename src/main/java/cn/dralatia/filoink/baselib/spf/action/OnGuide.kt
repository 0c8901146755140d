package cn.dralatia.filoink.baselib.spf.action

import cn.dralatia.android.quredux.Action

/**
 * Sent once the guide has been seen; configReducer then turns showGuide off.
 */
object OnGuide : Action
