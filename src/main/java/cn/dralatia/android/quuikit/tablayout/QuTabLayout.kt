/*
 * A TabLayout driven by a TabLayoutAdapter. Assigning adapter moves the data-set observer from the
 * old adapter to the new one, and each change notification triggers render. Render grows or
 * shrinks the tab list to the item count. It asks the adapter for views at new positions, hands
 * removed views back to it, and then rebinds the custom view of every tab. Tabs must come from
 * attach, because render throws when a tab has no custom view.
 */
package cn.dralatia.android.quuikit.tablayout

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import com.google.android.material.tabs.TabLayout

class QuTabLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrs: Int = 0
) : TabLayout(context, attributeSet, defAttrs) {

    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            render()
        }
    }

    /**
     * Starts at -1, which means nothing has been set through setCurrentItem. A tab the user taps
     * does not change it.
     */
    var currentIndex = -1

    var adapter: TabLayoutAdapter? = null
        set(value) {
            // The old adapter is unregistered before the new one is registered, so render is
            // driven by only one adapter.
            field?.unregisterDataSetObserver(observer)
            field = value
            field?.registerDataSetObserver(observer)
            field?.notifyDataSetChanged()
        }

    fun setCurrentItem(position: Int) {
        // The tab the user tapped last counts too, not only the last one set here.
        if (currentIndex == position && selectedTabPosition == position) {
            return
        }
        getTabAt(position)?.select()
        currentIndex = position
    }

    // Adds or removes tabs to match the adapter's item count, then rebinds every tab.
    private fun render() {
        val adapter = adapter ?: return
        val curItems = tabCount
        val newItems = adapter.itemCount()
        if (curItems > newItems) {
            detach(curItems - newItems)
        } else {
            val count = newItems - curItems
            if (count > 0) {
                // New views are added at the end. For example, going from 2 to 5 items creates
                // views for positions 2, 3 and 4.
                for (i in curItems until newItems) {
                    val view = adapter.getView(this, i)
                    attach(view, i)
                }
            }
        }

        if (newItems > 0) {
            for (i in 0 until newItems) {
                // Throws if a tab was added some other way than through attach and so has no
                // custom view.
                val tab = getTabAt(i) ?: throw IllegalStateException()
                val customView = tab.customView ?: throw IllegalStateException()
                adapter.onBindView(customView, adapter.getItem(i))
            }
        }


    }

    private fun attach(view: View, index: Int) {
        newTab().apply {
            customView = view
            addTab(this, index)
        }
    }

    private fun detach(count: Int) {
        var len = tabCount

        var remain = count

        // Removes tabs from the end. Shrinking 5 tabs to 2 removes positions 4, 3 and 2 and keeps
        // the first two tabs.
        while (len > 0 && remain > 0) {
            val tab = getTabAt(len - 1) ?: throw IllegalStateException()
            val customView = tab.customView ?: throw IllegalStateException()
            // The view goes to the adapter's cache before its tab is removed.
            adapter?.cache(customView)
            removeTabAt(len - 1)
            --len
            --remain
        }

    }

}
