/*
 * Turns raw scroll events into paired leave and enter callbacks with a direction flag, and
 * forwards page selection to an optional listener. It remembers the previous position-plus-offset
 * sum to tell direction and to skip repeated events.
 */
package cn.dralatia.android.quuikit.viewpager2

import androidx.viewpager2.widget.ViewPager2

class OnPageChangeCallbackImpl(
    private var onLeave: ((position: Int, offset: Float, leftToRight: Boolean) -> Unit)? = null,
    private var onEnter: ((position: Int, offset: Float, leftToRight: Boolean) -> Unit)? = null
) : ViewPager2.OnPageChangeCallback() {
    private var onPageSelectedLi: ((page: Int) -> Unit)? = null
    /**
     * Starts at 0, so the first event is compared against page 0 at rest.
     */
    private var lastPositionOffSetSum: Float = 0F

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val currentPositionOffSetSum = position + positionOffset
        val leftToRight = lastPositionOffSetSum <= currentPositionOffSetSum
        // A repeated sum means no movement, so no callback fires and the stored sum stays as it
        // is.
        if (currentPositionOffSetSum == lastPositionOffSetSum) return

        var enter = position
        val offset: Float
        val leave: Int
        // Forward from position 1 at offset 0.3 enters page 2 and leaves page 1 with offset 0.3.
        // Offset 0 counts as fully on position, with offset 1.
        if (leftToRight) {
            enter = position + if (positionOffset == 0F) 0 else 1
            offset = if (positionOffset == 0F) 1F else positionOffset
            leave = enter - 1
        } else {
            // Backward, the page entering is position itself and the one leaving is position + 1,
            // so offset 0.3 reports 0.7.
            leave = position + 1
            offset = 1 - positionOffset
        }
        onLeave?.invoke(leave, offset, leftToRight)
        onEnter?.invoke(enter, offset, leftToRight)
        lastPositionOffSetSum = currentPositionOffSetSum
    }

    fun onLeave(onLeave: (position: Int, offset: Float, leftToRight: Boolean) -> Unit) {
        this.onLeave = onLeave
    }

    override fun onPageSelected(page: Int) =
        onPageSelectedLi?.invoke(page) ?: Unit

    fun _onPageSelected(li: (page: Int) -> Unit) {
        onPageSelectedLi = li
    }

    fun onEnter(onEnter: (position: Int, offset: Float, leftToRight: Boolean) -> Unit) {
        this.onEnter = onEnter
    }
}
