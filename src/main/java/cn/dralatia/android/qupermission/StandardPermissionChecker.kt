/*
 * Checks each permission with ContextCompat.checkSelfPermission.
 */
package cn.dralatia.android.qupermission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class StandardPermissionChecker : PermissionChecker {

    override fun hasPermission(context: Context, permissions: List<String>): Boolean {
        // all() stops at the first denied permission and returns true for an empty list, so asking
        // for nothing counts as granted.
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
