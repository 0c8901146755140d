/*
 * Extensions that wrap this pager in a ViewPager2Adapter, feed it item lists and register page
 * callbacks configured by a lambda.
 */
package cn.dralatia.android.quuikit.viewpager2

import androidx.viewpager2.widget.ViewPager2

inline fun ViewPager2.bind(orientation: Int = ViewPager2.ORIENTATION_HORIZONTAL) =
    ViewPager2Adapter(this, orientation)

/**
 * Does nothing unless the attached adapter is a ViewPager2Adapter.
 */
fun ViewPager2.update(newItems: List<ItemVO>) {
    (this.adapter as? ViewPager2Adapter)?.update(newItems)
}

fun ViewPager2._registerOnPageChangeCallback(action: (OnPageChangeCallbackImpl.() -> Unit)?) =
    registerOnPageChangeCallback(OnPageChangeCallbackImpl().apply { action?.invoke(this) })
