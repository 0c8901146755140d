/*
 * Reports errors on an activity: toasts use the activity itself as their context, and dialogs are
 * added to its support FragmentManager.
 */
package cn.dralatia.android.quuikit.errormanager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class ActivitySource(private val activity: FragmentActivity) : Source {
    override val context: Context
        get() = activity

    override val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager
}
