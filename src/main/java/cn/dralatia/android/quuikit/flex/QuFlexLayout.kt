/*
 * A wrapping, start-aligned row FlexboxLayout whose children come from a FlexLayoutAdapter.
 * Setting adapter moves the data-set observer to the new adapter and notifies it. Each change
 * notification runs render, which grows or shrinks the children to the item count and then rebinds
 * every child by position. Gap sizes and colour come from styled attributes, and they are drawn as
 * a GradientDrawable divider between items.
 */
package cn.dralatia.android.quuikit.flex

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import cn.dralatia.android.quuikit.R
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent

class QuFlexLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    /**
     * Horizontal gap between items in pixels, used as the divider width; it defaults to 0.
     */
    private val horSpace: Int
    /**
     * Vertical gap between wrapped lines in pixels, used as the divider height.
     */
    private val verSpace: Int
    private val color: Int

    var adapter: FlexLayoutAdapter? = null
        set(value) {
            // Unregistering first stops a replaced adapter from still triggering renders on this
            // layout.
            if (field != null) {
                field!!.unregisterDataSetObserver(dataObserver)
            }
            field = value
            value?.registerDataSetObserver(dataObserver)
            // Notifying right after registering makes the layout render the new adapter's current
            // items at once.
            field?.notifyDataSetChanged()
        }

    private val dataObserver = object : DataSetObserver() {
        override fun onChanged() {
            render()
        }
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.QuFlexLayout).apply {
            horSpace =
                getDimensionPixelSize(R.styleable.QuFlexLayout_qu_uikit_flex_layout_hor_spacing, 0)
            verSpace =
                getDimensionPixelSize(R.styleable.QuFlexLayout_qu_uikit_flex_layout_ver_spacing, 0)
            color = getColor(R.styleable.QuFlexLayout_qu_uikit_flex_layout_color, Color.TRANSPARENT)
        }.recycle()
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.FLEX_START
        alignContent = AlignContent.FLEX_START
        // SHOW_DIVIDER_MIDDLE draws dividers only between items, never at the edges, so they act
        // purely as spacing.
        setShowDivider(SHOW_DIVIDER_MIDDLE)
        _setDividerDrawable {
            it.setSize(horSpace, verSpace)
            it.setColor(color)
        }
    }

    private fun render() {
        // render runs only from the observer, which is registered on a non-null adapter.
        val useAdapter = adapter ?: throw IllegalStateException("item count can't be null")
        val itemCount = useAdapter.itemCount()
        // With 5 children and 3 items, detach(2) removes the last two. With 2 children and 5
        // items, 3 views are requested for indices 2, 3 and 4 and appended.
        when {
            childCount > itemCount -> detach(childCount - itemCount)
            else -> (itemCount - childCount)
                .run {
                    (itemCount - this until itemCount).forEach { index ->
                        addView(useAdapter.getView(this@QuFlexLayout, index))
                    }
                }
        }
        (0 until itemCount).forEach { position ->
            val childView = getChildAt(position)
            // Every child is rebound, including reused ones, so old content is replaced by the
            // item at that position.
            val item = useAdapter.getItem(position)
            useAdapter.onBindView(childView, item)
        }
        // Children and their content changed, so the layout is both redrawn and remeasured.
        invalidate()
        requestLayout()
    }

    // Removes up to [count] children from the end, handing each to the adapter's cache.
    private fun detach(count: Int) {
        var mutCount = count
        // It walks from the last child backwards and stops after count removals. A count above
        // childCount simply empties the layout.
        for (position in childCount downTo 1) {
            if (mutCount <= 0) break
            val postView = getChildAt(position - 1)
            adapter?.cache(postView)
            removeView(postView)
            mutCount -= 1
        }
    }

    private fun _setDividerDrawable(block: (GradientDrawable) -> Unit) {
        setDividerDrawable(GradientDrawable().apply {
            block(this)
        })
    }
}
