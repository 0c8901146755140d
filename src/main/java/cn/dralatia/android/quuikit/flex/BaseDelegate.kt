package cn.dralatia.android.quuikit.flex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Creates and binds the children of a QuFlexLayout for the items it accepts.
 */
abstract class BaseDelegate {

    abstract fun isForViewType(item: ItemVO): Boolean

    abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, item: ItemVO): View

    /**
     * Called once for each new child view, before its first bind; does nothing unless overridden.
     */
    open fun onCreateHolder(holder: FlexLayoutAdapter.VH) {
    }

    abstract fun onBindHolder(holder: FlexLayoutAdapter.VH, data: ItemVO)
}
