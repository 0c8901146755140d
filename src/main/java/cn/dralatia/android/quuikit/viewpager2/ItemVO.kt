/*
 * Comparison hooks for pager items, whose defaults report no two items as the same or equal.
 */
package cn.dralatia.android.quuikit.viewpager2

interface ItemVO {
    fun areItemsTheSame(oldItem: ItemVO): Boolean = false

    fun areContentsTheSame(oldItem: ItemVO): Boolean = false

    fun getChangePayload(oldItem: ItemVO): Any? = emptyList<Any>()
}
