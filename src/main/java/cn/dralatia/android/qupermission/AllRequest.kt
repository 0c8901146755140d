/*
 * Models a request to open the all-permissions settings page through a proxy fragment, and runs a
 * callback when that page returns a result. resume swaps the callback by copying, and start
 * observes the proxy's result for the source's lifecycle.
 */
package cn.dralatia.android.qupermission

import androidx.fragment.app.FragmentManager

/**
 * 跳转所有权限设置页面
 */
data class AllRequest(val source: Source, val onResume: () -> Unit = {}) : SettingsRequest {

    // This runs on every construction, copies included, so createProxy reuses a fragment that was
    // already added rather than adding a second one.
    private val iProxy: IProxy = createProxy(source.fragmentManager, TAG)

    override fun resume(block: () -> Unit): SettingsRequest {
        return copy(onResume = block)
    }

    override fun start() {
        iProxy.startActivityForResult().observe(
            source.lifecycleOwner,
        ) {
            onResume()
        }
    }

    private fun createProxy(fragmentManager: FragmentManager, tag: String): IProxy {
        if (getProxy(fragmentManager, tag) == null) {
            with(fragmentManager) {
                // commitNow makes the fragment findable by tag at once, so the lookup just below
                // can succeed.
                beginTransaction().add(ProxyFragment(), TAG).commitNow()
            }
        }
        return getProxy(fragmentManager, tag) ?: error("can not found proxy fragment")
    }

    private fun getProxy(fragmentManager: FragmentManager, tag: String): IProxy? =
        fragmentManager.findFragmentByTag(tag) as? IProxy

}
