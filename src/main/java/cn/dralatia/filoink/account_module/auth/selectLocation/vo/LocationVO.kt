/*
 * List item pairing a LegalNationality with a selection flag; area exposes its desc.
 */
package cn.dralatia.filoink.account_module.auth.selectLocation.vo

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.constants.LegalNationality

data class LocationVO(
    val location: LegalNationality,
    val isSelect: Boolean = false
) : ItemVO {
    val area : String
        get() = location.desc

    /**
     * Whole-object equality, so flipping isSelect makes the row count as a different item.
     */
    override fun areItemsTheSame(oldItem: ItemVO): Boolean {
        return this == oldItem
    }

    override fun areContentsTheSame(oldItem: ItemVO): Boolean {
        return this == oldItem
    }
}
