/*
 * Holds the evidence detail screen's state for MvRx: the rendered rows plus the progress of the
 * detail load, the notarization request, the confirmation and the navigation to another detail.
 */
package cn.dralatia.filoink.evis_module.detail

import cn.dralatia.android.quuikit.sweetadapter.ItemVO

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

/**
 * Every Async field starts Uninitialized, and items starts empty until rows are supplied.
 */
data class EvidenceDetailState(val items: List<ItemVO> = emptyList(),
                               val detail: Async<List<ItemVO>> = Uninitialized,
                               val notarize: Async<String> = Uninitialized,
                               val confirm: Async<String> = Uninitialized,
                               val toDetailAction: Async<Any> = Uninitialized
) : MvRxState
