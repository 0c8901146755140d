package cn.dralatia.android.quuikit.tablayout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Creates and binds the custom view of every tab in a QuTabLayout.
 */
abstract class BaseDelegate {

    abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, item: TabVO): View

    /**
     * Called once for each new tab view, before its first bind; does nothing unless overridden.
     */
    open fun onCreateHolder(holder: TabLayoutAdapter.VH) {
    }

    abstract fun onBindHolder(holder: TabLayoutAdapter.VH, data: TabVO)
}
