/*
 * Turns TabLayout selection callbacks into optional lambdas that receive only the tab position,
 * and ignores reselection.
 */
package cn.dralatia.android.quuikit.tablayout

import com.google.android.material.tabs.TabLayout

class OnTabSelectedListenerImpl : TabLayout.OnTabSelectedListener {

    private var onTabSelected: ((Int) -> Unit)? = null
    private var onTabUnselected: ((Int) -> Unit)? = null

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        onTabSelected?.invoke(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        onTabUnselected?.invoke(tab.position)
    }

    /**
     * Each call replaces the previous block, so only one selected handler is kept, and with none
     * set the selection events are dropped.
     */
    fun _onTabSelected(block: (index: Int) -> Unit) {
        onTabSelected = block
    }

    fun _onTabUnselected(block: (index: Int) -> Unit) {
        onTabUnselected = block
    }

}
