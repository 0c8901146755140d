/*
 * Hands DiffUtil's item and content checks to the items themselves: the new ItemVO is asked about
 * the old one, so each ItemVO defines its own identity and equality.
 */
package cn.dralatia.filoink.widget.recyclerview

import androidx.recyclerview.widget.DiffUtil
import cn.dralatia.android.quuikit.sweetadapter.ItemVO

/**
 * 差异比较交给新条目自己判断 (ItemVO.areItemsTheSame / areContentsTheSame)
 */
class SimpleDiffCallback<T : ItemVO> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        newItem.areItemsTheSame(oldItem)

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        newItem.areContentsTheSame(oldItem)
}
