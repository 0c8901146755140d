/*
 * Section header row whose identity and contents are both its sectionTitle. Two headers with the
 * same title are treated as the same, unchanged item.
 */
package cn.dralatia.filoink.account_module.auth.company.submit.vo

import cn.dralatia.android.quuikit.sweetadapter.ItemVO

data class SubmitSectionVO constructor(
    val sectionTitle: String

) : ItemVO {

    override fun areItemsTheSame(oldItem: ItemVO): Boolean {
        return this == oldItem
    }

    override fun areContentsTheSame(oldItem: ItemVO): Boolean {
        return this == oldItem
    }

    override fun getChangePayload(oldItem: ItemVO): Any? {
        // Leaves the change payload to the default from ItemVO.
        return super.getChangePayload(oldItem)
    }
}
