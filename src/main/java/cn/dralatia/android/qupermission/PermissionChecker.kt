package cn.dralatia.android.qupermission

import android.content.Context

interface PermissionChecker {

    /**
     * True if every permission in the list is granted.
     */
    fun hasPermission(context: Context, permissions: List<String>): Boolean
}
