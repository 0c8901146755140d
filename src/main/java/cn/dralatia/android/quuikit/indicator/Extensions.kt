/*
 * Shortcuts on QuIndicator. bind creates an adapter for the given items but does not attach it.
 * The other functions forward to the attached adapter and do nothing while no adapter is set.
 */
package cn.dralatia.android.quuikit.indicator

fun QuIndicator.bind(items: List<IndicatorVO> = emptyList()): QuIndicatorAdapter {
    return QuIndicatorAdapter(this, items)
}

fun QuIndicator.update(newItems: List<IndicatorVO>) {
    adapter?.update(newItems)
}

fun QuIndicator.onLeave(index: Int, percent: Float, leftToRight: Boolean) {
    adapter?.onLeave(index, percent, leftToRight)
}

fun QuIndicator.onEnter(index: Int, percent: Float, leftToRight: Boolean) {
    adapter?.onEnter(index, percent, leftToRight)
}

fun QuIndicator.setCurrentIndex(position: Int) {
    adapter?.setCurrentIndex(position)
}
