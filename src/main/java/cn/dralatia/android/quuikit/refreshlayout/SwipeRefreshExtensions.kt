/*
 * Wraps the layout in an adapter; pull-to-refresh stays off unless enabled is true.
 */
package cn.dralatia.android.quuikit.refreshlayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

fun SwipeRefreshLayout.bind(enabled: Boolean = false): SwipeRefreshAdapter {
    return SwipeRefreshAdapter(this, enabled)
}
