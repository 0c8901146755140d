/*
 * Wraps a BankSearchItem as a list row that exposes a single display name.
 */
package cn.dralatia.filoink.account_module.auth.bankNamePicker.vo

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.baselib.dto.auth.BankSearchItem

data class BankSearchItemVO(
    val bankItem: BankSearchItem
) : ItemVO {

    val bankName: String
        get() {
            // Uses the subbranch when it is non-blank, otherwise the bank; if that is null too,
            // the result is "".
            return if (bankItem.subbranch.isNullOrBlank()) bankItem.bank ?: "" else bankItem.subbranch ?: ""
        }
}
