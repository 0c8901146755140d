/*
 * Adapts a given FragmentManager into a Source by returning it unchanged.
 */
package cn.dralatia.android.quuikit.dialog.source

import androidx.fragment.app.FragmentManager

class FMSource(val fm: FragmentManager) : Source {
    override val fragmentManager: FragmentManager
        get() = fm
}
