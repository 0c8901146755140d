package cn.dralatia.android.quuikit.indicator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Creates and binds the marks of a QuIndicator and animates them while the pages scroll.
 */
abstract class BaseDelegate {

    abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, item: IndicatorVO): View

    /**
     * Called once for each new mark view, before its first bind; does nothing unless overridden.
     */
    open fun onCreateHolder(holder: IndicatorHolder) {
    }

    abstract fun onBindHolder(holder: IndicatorHolder, data: IndicatorVO)

    /**
     * The mark at index is being left; percent goes from 0 to 1.
     */
    abstract fun onLeave(index: Int, view: View, percent: Float, leftToRight: Boolean)

    /**
     * The mark at index is being entered; percent goes from 0 to 1.
     */
    abstract fun onEnter(index: Int, view: View, percent: Float, leftToRight: Boolean)

    abstract fun onSelected(view: View, isSelected: Boolean)
}
