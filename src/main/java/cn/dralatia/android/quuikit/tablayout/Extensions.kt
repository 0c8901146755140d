/*
 * Shortcuts on QuTabLayout: bind builds an adapter that is not yet attached, update does nothing
 * until an adapter is set, and listener setup runs the builder before registering.
 */
package cn.dralatia.android.quuikit.tablayout

fun QuTabLayout.bind(items: List<TabVO>): TabLayoutAdapter {
    return TabLayoutAdapter(items, this)
}

fun QuTabLayout.update(newItems: List<TabVO>) {
    adapter?.update(newItems)
}

fun QuTabLayout._addOnTabSelectedListener(init: OnTabSelectedListenerImpl.() -> Unit) {
    val onTabSelectedListener = OnTabSelectedListenerImpl()
    onTabSelectedListener.init()
    addOnTabSelectedListener(onTabSelectedListener)
}
