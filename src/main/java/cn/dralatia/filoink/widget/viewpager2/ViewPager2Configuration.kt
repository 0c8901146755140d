/*
 * Settings for a ViewPager2 and its fragment adapter. Only manager and lifecycle are required; the
 * rest default to no creators, horizontal paging, the default offscreen limit and user input on.
 */
package cn.dralatia.filoink.widget.viewpager2

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2

data class ViewPager2Configuration(
    val manager: FragmentManager,
    val lifecycle: Lifecycle,
    val creator: List<FragmentCreator<*>> = emptyList(),
    @ViewPager2.Orientation
    val orientation: Int = ViewPager2.ORIENTATION_HORIZONTAL,
    val offscreenPageLimit: Int = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT,
    val isUserInputEnabled: Boolean = true
)
