/*
 * Collects refresh settings through chained setters and applies them to the SwipeRefreshLayout
 * only when initialize runs. The registered listener reads onRefresh each time a refresh fires, so
 * a block set after initialize still takes effect.
 */
package cn.dralatia.android.quuikit.refreshlayout

import android.graphics.Color
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshAdapter(
    private val refreshLayout: SwipeRefreshLayout,
    private val enabled: Boolean
) {

    private var onRefresh: (() -> Unit)? = null
    private var size = SwipeRefreshLayout.DEFAULT
    /**
     * Holds a single dark colour until setColorSchemeColors replaces it.
     */
    private var colors = intArrayOf(
        Color.parseColor("#222222")
    )


    fun setSize(size: Int): SwipeRefreshAdapter {
        this.size = size
        return this
    }

    fun setColorSchemeColors(vararg colors: Int): SwipeRefreshAdapter {
        this.colors = colors
        return this
    }


    fun onRefreshListener(block: () -> Unit): SwipeRefreshAdapter {
        onRefresh = block
        return this
    }


    fun initialize() {
        refreshLayout.isEnabled = enabled
        refreshLayout.setSize(size)
        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.setOnRefreshListener {
            onRefresh?.invoke()
        }
    }
}
