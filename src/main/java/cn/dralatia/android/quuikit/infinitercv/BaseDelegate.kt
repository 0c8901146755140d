package cn.dralatia.android.quuikit.infinitercv

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Creates and binds the pages of an InfiniteRcvAdapter for the items it accepts.
 */
abstract class BaseDelegate {

    abstract fun isForViewType(items: List<ItemVO>, position: Int): Boolean

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): InfiniteRcvAdapter.VH

    /**
     * payloads is empty for a full bind.
     */
    abstract fun onBindViewHolder(
        items: List<ItemVO>,
        holder: InfiniteRcvAdapter.VH,
        position: Int,
        payloads: List<Any>
    )
}
