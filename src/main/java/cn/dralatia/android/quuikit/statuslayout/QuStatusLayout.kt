/*
 * Shows one child view for each item of a StatusAdapter. setAdapter moves a DataSetObserver from
 * the old adapter to the new one and then notifies. After that, each data change runs render,
 * which trims or grows the children to the item count and rebinds every child to the item at its
 * index.
 */
package cn.dralatia.android.quuikit.statuslayout

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Status layout...
 */
class QuStatusLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var currentAdapter: StatusAdapter? = null
    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            render()
        }
    }


    /**
     * Get current adapter associate with this layout.
     */
    val adapter: StatusAdapter?
        get() = currentAdapter


    /**
     * Rebind it while data source was changed.
     */
    fun render() {
        adapter?.apply {

            // Calculate the counts...
            val targetCounts = this.itemCount()
            // childCount counts every child of this layout, so any child that the adapter did not
            // make is still treated as an item view.
            val currentCounts = childCount

            if (currentCounts > targetCounts) {
                // For example, with 3 children and 1 item, the last two children are cached and
                // removed.
                detach(childCount - targetCounts)
            } else {
                val attachMoreCounts = targetCounts - childCount
                if (attachMoreCounts > 0) {
                    repeat(attachMoreCounts) {
                        // New views take the positions after the existing ones: with 1 child and 3
                        // items, positions 1 and 2 are created.
                        addView(
                            getView(
                                this@QuStatusLayout, currentCounts + it
                            )
                        )
                    }
                }
            }

            if (targetCounts > 0) {
                // Every remaining child is rebound, reused ones included, because their item may
                // have changed.
                repeat(targetCounts) {
                    val view = this@QuStatusLayout.getChildAt(it)
                    val model = getItem(it)
                    onBindView(
                        view,
                        model
                    )
                }
            }
        }
    }

    /**
     *  Set adapter.
     */
    fun setAdapter(adapter: StatusAdapter) {
        // Unregistering first stops the old adapter from re-rendering this layout.
        currentAdapter?.unregisterDataSetObserver(observer)
        currentAdapter = adapter
        adapter.registerDataSetObserver(observer)

        // Refresh stub layout..
        adapter.notifyDataSetChanged()
    }


    /**
     * Detach x views
     */
    private fun detach(count: Int) {
        var countTemp = count
        var countOfChild = childCount
        // Removes children from the end and stops early if the children run out.
        while (countOfChild > 0 && countTemp > 0) {
            val removed = getChildAt(countOfChild - 1)
            currentAdapter?.cache(removed)
            removeView(removed)
            countOfChild--
            countTemp--
        }
    }
}
