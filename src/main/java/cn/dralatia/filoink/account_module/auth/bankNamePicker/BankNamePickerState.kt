/*
 * Holds the current search text and the list of bank items shown for it.
 */
package cn.dralatia.filoink.account_module.auth.bankNamePicker

import cn.dralatia.android.quuikit.sweetadapter.ItemVO

import com.airbnb.mvrx.MvRxState

data class BankNamePickerState(
    val searchContent:String = "",
    val searchList:List<ItemVO> = listOf()
):MvRxState
