package cn.dralatia.android.quuikit.viewpager2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Creates and binds the pages of a ViewPager2Adapter for the items it accepts.
 */
abstract class BaseDelegate {

    abstract fun isForViewType(items: List<ItemVO>, position: Int): Boolean

    abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View

    /**
     * Called once for each new holder, before its first bind; does nothing unless overridden.
     */
    open fun onHolderCreated(holder: ViewPager2Holder, items: List<ItemVO>) {
    }

    /**
     * payloads is empty for a full bind.
     */
    abstract fun onBindHolder(
        items: List<ItemVO>,
        holder: ViewPager2Holder,
        position: Int,
        payloads: List<Any>
    )
}
