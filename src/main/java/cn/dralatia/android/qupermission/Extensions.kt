/*
 * Entry points that wrap an activity or fragment in a Source and begin the permission option
 * chain, plus a check for always-denied permissions.
 */
package cn.dralatia.android.qupermission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.permission(): Option {
    return Boot(ActivitySource(this))
}

fun Fragment.permission(): Option {
    return Boot(FragmentSource(this))
}

/**
 * Returns true as soon as one permission needs no rationale shown, and an empty list gives false.
 */
fun Source.hasAlwaysDeniedPermission(permissions: List<String>): Boolean {
    permissions.forEach { permission ->
        if (isShowRationalePermission(permission).not()) {
            return true
        }
    }
    return false
}
