/*
 * Keeps the padded wrapping list in a loop while scrolling and maps padded positions to real page
 * indices for the page listener. Every scroll state change is forwarded to the state listener.
 */
package cn.dralatia.android.quuikit.infinitercv

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OnScrollListenerImpl(
    private val adapter: InfiniteRcvAdapter,
    private val manager: LinearLayoutManager,
    private val onPageChangeListener: ((Int) -> Unit)? = null,
    private val onStateChangeListener: ((Int) -> Unit)? = null
) : RecyclerView.OnScrollListener() {

  /**
   * With count 5 for three real items, position 0 maps to 2, position 4 maps to 0, and position 2
   * maps to 1.
   */
  private fun calculate(position: Int, count: Int): Int {
    return when (position) {
        0 -> {
            count -3
        }
        count - 1 ->0
        else -> position-1
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    val position = manager.findFirstVisibleItemPosition()
    val count = adapter.itemCount
    // For positions above zero this matches only the trailing copy at count - 1, which shows the
    // first item, so the view jumps to the real first item at 1.
    if (position > 0 && position % (count - 1) == 0) {
      recyclerView.scrollToPosition(1)
    } else if(position == 0) {
      // The front copy shows the last item, which is at count - 2.
      recyclerView.scrollToPosition(count - 2)
    }

    calculate(position, count).also {
      onPageChangeListener?.invoke(it)
    }
  }

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    onStateChangeListener?.invoke(newState)
  }
}
