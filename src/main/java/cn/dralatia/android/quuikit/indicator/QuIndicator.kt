/*
 * A horizontal LinearLayout that mirrors the items of a QuIndicatorAdapter as child views.
 * setAdapter moves a DataSetObserver from the old adapter to the new one. Each change notification
 * runs render, which trims or grows the children to match the item count and then binds every
 * child to its item. Children that are removed are handed to the adapter's cache first.
 */
package cn.dralatia.android.quuikit.indicator

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout

class QuIndicator @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var adapter: QuIndicatorAdapter? = null
        private set

    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            render()
        }
    }

    init {
        orientation = LinearLayout.HORIZONTAL
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // A transparent 3 by 3 pixel drawable between the children serves only as spacing.
        _setDividerDrawable {
            setSize(3, 3)
            setColor(Color.TRANSPARENT)
        }
    }

    private fun render() {
        val adapter = adapter ?: return

        val itemCount = adapter.itemCount()
        val childCount = childCount

        // Example: 5 children and 3 items call detach(2); 2 children and 5 items add 3 views;
        // equal counts only rebind.
        if (childCount > itemCount) {
            detach(childCount - itemCount)
        } else {
            val extraCount = itemCount - childCount
            if (extraCount > 0) {
                repeat(extraCount) {
                    addView(adapter.getView(this, it))
                }
            }
        }

        if (itemCount > 0) {
            repeat(itemCount) {
                val view = getChildAt(it)
                val item = adapter.getItem(it)
                adapter.onBindView(view, item)
            }
        }
    }

    private fun detach(count: Int) {
        var idx = childCount
        if (idx <= 0) return

        var remain = count

        // Removes from the end, so the leading children keep their positions, and stops early if
        // there are fewer children than count.
        while (idx > 0 && remain > 0) {
            val view = getChildAt(idx - 1)
            adapter?.cache(view)
            removeView(view)
            idx--
            remain--
        }
    }

    fun setAdapter(adapter: QuIndicatorAdapter) {
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter.registerDataSetObserver(observer)
        adapter.notifyDataSetChanged()
    }

    private fun _setDividerDrawable(action: GradientDrawable.() -> Unit) {
        dividerDrawable = GradientDrawable().apply {
            action(this)
        }
    }
}
