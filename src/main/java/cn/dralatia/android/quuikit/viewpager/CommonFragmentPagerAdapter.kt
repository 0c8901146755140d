package cn.dralatia.android.quuikit.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

class CommonFragmentPagerAdapter(
  manager: FragmentManager,
  private var items: List<Fragment>,
  private val pager: ViewPager
) : FragmentPagerAdapter(manager) {

  override fun getItem(position: Int): Fragment = items[position]

  override fun getCount(): Int = items.size

  // Each fragment gets its own id and a fragment no longer in the list its page, so update()
  // shows new fragments at positions already instantiated.
  override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

  override fun getItemPosition(`object`: Any): Int = items.indexOf(`object`).takeIf { it >= 0 } ?: POSITION_NONE

  /**
   * Each call registers another listener and none are removed, so every block passed here keeps
   * firing.
   */
  fun onPageChanged(block: (Int) -> Unit): CommonFragmentPagerAdapter {
    pager._addOnPageChangeListener {
      _onPageSelected(block)
    }
    return this
  }

  fun setPageLimit(offscreenPageLimit: Int): CommonFragmentPagerAdapter {
    pager.offscreenPageLimit = offscreenPageLimit
    return this
  }

  /**
   * The adapter is not attached until this runs; bind() alone only constructs it.
   */
  fun initialize(): CommonFragmentPagerAdapter {
    pager.adapter = this
    return this
  }

  fun update(items: List<Fragment>) {
    this.items = items
    notifyDataSetChanged()
  }
}
