/*
 * Item contract whose defaults treat no two items as the same or unchanged.
 */
package cn.dralatia.android.quuikit.sweetadapter

interface ItemVO {

    fun areItemsTheSame(oldItem: ItemVO): Boolean = false

    fun areContentsTheSame(oldItem: ItemVO): Boolean = false

    fun getChangePayload(oldItem: ItemVO): Any? = emptyList<Any>()
}
