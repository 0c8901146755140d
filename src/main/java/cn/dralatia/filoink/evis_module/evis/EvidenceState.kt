package cn.dralatia.filoink.evis_module.evis

import com.airbnb.mvrx.MvRxState

/**
 * 证据里面包括了多种分类的tabLayout和Pager2
 */
data class EvidenceState(val pageNum: Int = 0) : MvRxState
