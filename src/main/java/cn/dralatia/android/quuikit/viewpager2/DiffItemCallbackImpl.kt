package cn.dralatia.android.quuikit.viewpager2

import androidx.recyclerview.widget.DiffUtil

/**
 * Leaves every comparison to the new item, which is asked about the old one.
 */
class DiffItemCallbackImpl : DiffUtil.ItemCallback<ItemVO>() {

    override fun areItemsTheSame(oldItem: ItemVO, newItem: ItemVO): Boolean =
        newItem.areItemsTheSame(oldItem)

    override fun areContentsTheSame(oldItem: ItemVO, newItem: ItemVO): Boolean =
        newItem.areContentsTheSame(oldItem)

    override fun getChangePayload(oldItem: ItemVO, newItem: ItemVO): Any? =
        newItem.getChangePayload(oldItem)
}
