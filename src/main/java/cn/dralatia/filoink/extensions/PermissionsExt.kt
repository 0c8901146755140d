package cn.dralatia.filoink.extensions

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

fun Context.checkHasPerMission(p: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this, p
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * The same check called as a plain function: `checkHasPerMission(context, permission)`.
 */
@JvmName("hasPermission")
fun checkHasPerMission(context: Context, p: String): Boolean = context.checkHasPerMission(p)

/**
 * 检查是否拥有执行某些操作的权限
 * @param permissions 检查的权限集合
 */
fun Context.checkHasPermissions(permissions: List<String>): Boolean {
    // Stops at the first permission not granted; an empty list returns true.
    permissions.forEach {
        if (!checkHasPerMission(it)) {
            return false
        }
    }
    return true
}
