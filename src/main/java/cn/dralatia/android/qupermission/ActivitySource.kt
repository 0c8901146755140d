/*
 * Adapts a FragmentActivity to the permission Source. The activity itself serves as context and
 * lifecycle owner, its supportFragmentManager holds the proxy, and the rationale check goes
 * through ActivityCompat.
 */
package cn.dralatia.android.qupermission

import android.content.Context
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

class ActivitySource(private val activity: FragmentActivity) : Source {

    override val context: Context
        get() = activity

    override val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    override val lifecycleOwner: LifecycleOwner
        get() = activity

    override fun isShowRationalePermission(permission: String): Boolean {
        // ActivityCompat gives false on API levels without runtime permissions, so no rationale is
        // shown there.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }
}
