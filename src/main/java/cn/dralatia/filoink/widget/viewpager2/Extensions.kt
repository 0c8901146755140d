/*
 * Extensions that bind a ViewPager2 to its fragment adapter, register a configurable page callback
 * and wrap classes as FragmentCreator values.
 */
package cn.dralatia.filoink.widget.viewpager2

import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.bind(configuration: ViewPager2Configuration) =
    ViewPager2FragmentStateAdapter(this, configuration)

fun ViewPager2._registerOnPageChangeCallback(action: (OnPageChangeCallbackImpl.() -> Unit)?) {
    val onPageChangeCallback = OnPageChangeCallbackImpl()
    // Listeners are set before registering, so no callback arrives unconfigured.
    action?.invoke(onPageChangeCallback)
    registerOnPageChangeCallback(onPageChangeCallback)
}

fun List<Class<*>>.toFragmentCreator() = map {
    FragmentCreator(Unit, it)
}
