/*
 * Shortcuts that create a FlexLayoutAdapter for a QuFlexLayout and push new items to it.
 */
package cn.dralatia.android.quuikit.flex

fun QuFlexLayout.bind(items: List<ItemVO>) = FlexLayoutAdapter(items, this)

fun QuFlexLayout.update(newItems: List<ItemVO>) {
    adapter?.update(newItems)
}
