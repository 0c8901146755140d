/*
 * Holds the category screen's state: the async list request, separate async results for the
 * notarize and confirm actions, the displayed items and their paging info.
 */
package cn.dralatia.filoink.evis_module.category

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.baselib.listview.PageInfo

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class CategoryState(val request: Async<List<ItemVO>> = Uninitialized,
                         val notarize: Async<String> = Uninitialized,
                         val items: List<Any> = listOf(),
                         val confirm: Async<String> = Uninitialized,
                         val pageInfo: PageInfo<Any> = PageInfo()) : MvRxState {
}
