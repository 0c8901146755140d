package cn.dralatia.android.qupermission

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * The activity or fragment a request is made from.
 */
interface Source {

    val context: Context

    /**
     * Holds the proxy fragment and the dialogs shown for the request.
     */
    val fragmentManager: FragmentManager

    /**
     * Results are observed with this owner.
     */
    val lifecycleOwner: LifecycleOwner

    /**
     * True if the system asks to explain why the permission is needed, i.e. it was denied
     * before without "don't ask again".
     */
    fun isShowRationalePermission(permission: String): Boolean
}
