package cn.dralatia.filoink.widget.viewpager2

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * One page per creator of the configuration. Nothing reaches the ViewPager2 until initialize().
 */
class ViewPager2FragmentStateAdapter(
    private val viewPager2: ViewPager2,
    private val configuration: ViewPager2Configuration
) : FragmentStateAdapter(configuration.manager, configuration.lifecycle) {

    private var onPageChange: (OnPageChangeCallbackImpl.() -> Unit)? = null

    override fun getItemCount(): Int = configuration.creator.size

    override fun createFragment(position: Int): Fragment = configuration.creator[position].create()

    /**
     * Calling again replaces the earlier block; only a block set before initialize() is registered.
     */
    fun onPageChange(action: OnPageChangeCallbackImpl.() -> Unit): ViewPager2FragmentStateAdapter {
        onPageChange = action
        return this
    }

    fun initialize(): ViewPager2FragmentStateAdapter {
        viewPager2.orientation = configuration.orientation
        viewPager2.offscreenPageLimit = configuration.offscreenPageLimit
        viewPager2.isUserInputEnabled = configuration.isUserInputEnabled
        viewPager2._registerOnPageChangeCallback(onPageChange)
        viewPager2.adapter = this
        return this
    }
}
