/*
 * Page-change listener that ignores scroll events and forwards page selection to one optional
 * callback.
 */
package cn.dralatia.android.quuikit.viewpager

import androidx.viewpager.widget.ViewPager

class OnPageChangeListenerImpl : ViewPager.OnPageChangeListener {

  override fun onPageScrollStateChanged(state: Int) {}

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

  private var onPageSelected: ((Int) -> Unit)? = null

  override fun onPageSelected(position: Int) {
    onPageSelected?.invoke(position)
  }

  /**
   * A later call replaces the earlier block; until one is set, selection does nothing.
   */
  fun _onPageSelected(block: (Int) -> Unit) {
    onPageSelected = block
  }
}
