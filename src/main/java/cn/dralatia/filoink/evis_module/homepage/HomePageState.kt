/*
 * Immutable MvRx state for the home page: the list rows, the progress of the verify request, a
 * photo result, and the item the user last clicked.
 */
package cn.dralatia.filoink.evis_module.homepage

import android.net.Uri

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.evis_module.homepage.delegate.EvisDelegate

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class HomePageState constructor(
    val items: List<ItemVO> = HomePageRepo.list,
    val request: Async<EvisDelegate.SubItemState> = Uninitialized,
    val takePhoto: Async<Uri> = Uninitialized,
    val clickItem: EvisDelegate.SubItemState? = null
) : MvRxState
