/*
 * Extensions that tie a ViewPager to CommonFragmentPagerAdapter and add page-change listeners
 * configured through a receiver lambda.
 */
package cn.dralatia.android.quuikit.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

fun ViewPager.bind(
  manager: FragmentManager,
  items: List<Fragment>
) : CommonFragmentPagerAdapter {
  return CommonFragmentPagerAdapter(manager, items, this)
}

fun ViewPager.update(items: List<Fragment>) {
  val adapter = this.adapter
  // Pagers with no adapter or another adapter type are left unchanged.
  if (adapter is CommonFragmentPagerAdapter) {
    adapter.update(items)
  }
}

fun ViewPager._addOnPageChangeListener(init: OnPageChangeListenerImpl.() -> Unit) {
  val impl = OnPageChangeListenerImpl()
  init(impl)
  addOnPageChangeListener(impl)
}
