/*
 * Adapts a Fragment to the permission Source. The fragment itself serves as lifecycle owner, its
 * child manager holds the proxy, and the rationale check asks the fragment.
 */
package cn.dralatia.android.qupermission

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

class FragmentSource(private val fragment: Fragment) : Source {

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so read this
     * only while it is attached.
     */
    override val context: Context
        get() = fragment.requireContext()

    // The proxy is a child, so it lives and dies with this fragment.
    override val fragmentManager: FragmentManager
        get() = fragment.childFragmentManager

    /**
     * This is the fragment rather than its view lifecycle, so observers stay until the fragment is
     * destroyed.
     */
    override val lifecycleOwner: LifecycleOwner
        get() = fragment

    override fun isShowRationalePermission(permission: String): Boolean {
        return fragment.shouldShowRequestPermissionRationale(permission)
    }
}
