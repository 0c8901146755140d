/*
 * Detects whether the list has reached its end through LinearManagerAdapter; any other layout
 * manager, or null, throws IllegalStateException.
 */
package cn.dralatia.android.quuikit.loadmore

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LayoutManagerAdapter(
    private val manager: RecyclerView.LayoutManager?
) : ILayoutManager {
    override fun isOnBottom(): Boolean {
        return when (manager) {
            is LinearLayoutManager -> LinearManagerAdapter(manager).isOnBottom()
            else -> throw IllegalStateException("unknown manager: $manager")
        }
    }
}
