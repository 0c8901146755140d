/*
 * A concrete page callback that reports each scroll step as page left, page approached and
 * progress, and forwards selections. Direction is judged against the previous position-plus-offset
 * total.
 */
package cn.dralatia.filoink.widget.viewpager2

import androidx.viewpager2.widget.ViewPager2

class OnPageChangeCallbackImpl : ViewPager2.OnPageChangeCallback() {

    companion object {
        private val TAG = OnPageChangeCallbackImpl::class.java.simpleName
    }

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
        if (currentPositionOffsetTotal == lastPositionOffsetTotal) {
            return
        }
        var xPosition = position
        var xOffset = positionOffset
        val nextPosition: Int
        // Forward example from page 2: position 2 with offset 0.3 gives xPosition 3, nextPosition
        // 2 and xOffset 0.3. On arrival, position 3 with offset 0 gives 3, 2 and 1.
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
            // Backward example leaving page 3: position 2 with offset 0.7 gives nextPosition 3,
            // xPosition 2 and xOffset 0.3, the progress toward page 2.
            nextPosition = xPosition + 1
            xOffset = 1 - positionOffset
        }
        // nextPosition goes first and xPosition second, so the listener's position parameter
        // receives the page being left.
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
