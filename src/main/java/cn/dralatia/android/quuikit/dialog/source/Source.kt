package cn.dralatia.android.quuikit.dialog.source

import androidx.fragment.app.FragmentManager

/**
 * Where a dialog is shown: the FragmentManager its fragment is added to.
 */
interface Source {
    val fragmentManager: FragmentManager
}
