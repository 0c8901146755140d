/*
 * bind creates a StatusAdapter for this layout, and initialize attaches it; update shows just one
 * status and does nothing when no adapter is attached.
 */
package cn.dralatia.android.quuikit.statuslayout

import kotlin.collections.emptyList
import kotlin.collections.listOf

/**
 * Bind ItemList to the layout.
 */
fun QuStatusLayout.bind(
    items: List<StatusVO> = emptyList()
): StatusAdapter {
    return StatusAdapter(items, this)
}

fun QuStatusLayout.update(item: StatusVO) {
    this.adapter?.update(listOf(item))
}
