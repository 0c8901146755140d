/*
 * MvRx state for the record list: the async page result and a refund flag, both with defaults.
 */
package cn.dralatia.filoink.account_module.record

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.hhda.widget.recyclerview.v1.page.PageData

data class InvestRecordState(
    val pageData: Async<PageData> = Uninitialized,
    val isRefund: Boolean = false
) : MvRxState
