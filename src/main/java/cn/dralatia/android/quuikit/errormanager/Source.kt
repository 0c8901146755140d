package cn.dralatia.android.quuikit.errormanager

import android.content.Context
import androidx.fragment.app.FragmentManager

/**
 * The screen an error is reported on: its context for toasts and its FragmentManager for dialogs.
 */
interface Source {
    val context: Context
    val fragmentManager: FragmentManager
}
