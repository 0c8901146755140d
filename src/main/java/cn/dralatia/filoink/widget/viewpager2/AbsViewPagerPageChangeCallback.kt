/*
 * Turns ViewPager2's raw scroll reports into a direction-aware triple: the page being left, the
 * page being approached and the progress toward it. Direction comes from comparing position plus
 * offset with the total stored from the previous report. The result goes to the _onPageScroll
 * listener, and selections go straight to the _onPageSelected listener. A listener left unset is
 * skipped.
 */
package cn.dralatia.filoink.widget.viewpager2

import androidx.viewpager2.widget.ViewPager2

abstract class AbsViewPagerPageChangeCallback : ViewPager2.OnPageChangeCallback() {

    private var lastPositionOffsetTotal = 0F

    private var currentState = 0

    private var onPageScroll: ((position: Int, nextPosition: Int, positionOffset: Float) -> Unit)? =
        null

    private var onPageSelected: ((position: Int) -> Unit)? = null

    override fun onPageScrollStateChanged(state: Int) {
        currentState = state
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val currentPositionOffsetTotal = position + positionOffset
        // Repeated reports of the same spot are dropped, and since the stored total starts at 0, a
        // first report of page 0 at offset 0 is dropped too.
        if (currentPositionOffsetTotal == lastPositionOffsetTotal) {
            return
        }
        var xPosition = position
        var xOffset = positionOffset
        val nextPosition: Int
        if (currentPositionOffsetTotal >= lastPositionOffsetTotal) {
            if (positionOffset != 0F) {
                // if positionOffset not 0, the page being scrolled to is (position + 1)
                xPosition++
            }
            nextPosition = xPosition - 1
            if (positionOffset == 0F) {
                // if positionOffset 0, the prePosition is (position - 1)
                xOffset = 1F
            }
        } else {
            nextPosition = xPosition + 1
            xOffset = 1 - positionOffset
        }
        onPageScroll?.invoke(
            nextPosition,
            xPosition,
            xOffset
        )
        lastPositionOffsetTotal = currentPositionOffsetTotal

    }

    override fun onPageSelected(position: Int) {
        onPageSelected?.invoke(position)
    }

    fun _onPageScroll(listener: (position: Int, nextPosition: Int, positionOffset: Float) -> Unit) {
        onPageScroll = listener
    }

    fun _onPageSelected(listener: (position: Int) -> Unit) {
        onPageSelected = listener
    }

}
