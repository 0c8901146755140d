/*
 * Answers whether runtime permissions are granted, either one at a time or for a whole list, and
 * the list check reuses the single check on the receiver Context.
 */
package cn.dralatia.filoink.extensions

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

/**
 * Returns true only when ContextCompat reports PERMISSION_GRANTED; every other result gives false.
 */
fun Context.checkHasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this, permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * The same check called as a plain function: `checkHasPermission(context, permission)`.
 */
@JvmName("hasPermission")
fun checkHasPermission(context: Context, permission: String): Boolean = context.checkHasPermission(permission)

/**
 * 检查是否拥有执行某些操作的权限
 * @param permissions 检查的权限集合
 */
fun Context.checkHasPermissions(permissions: List<String>): Boolean {
    // Stops at the first permission that is not granted, so an empty list returns true.
    permissions.forEach {
        if (!checkHasPermission(it)) {
            return false
        }
    }
    return true
}
