/*
 * Comparison hooks for items; the defaults report every pair as different.
 */
package cn.dralatia.android.quuikit.infinitercv

interface ItemVO {
  fun areItemsTheSame(oldItem: ItemVO): Boolean = false
  fun areContentsTheSame(oldItem: ItemVO): Boolean = false
  fun getChangePayload(oldItem: ItemVO): Any? = emptyList<Any>()
}
