/*
 * Supplies the FragmentManager that the picker's proxy fragment goes into: an activity gives its
 * supportFragmentManager, and a fragment gives its childFragmentManager.
 */
package cn.dralatia.android.qufilepicker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * The host that the proxy fragment is added to.
 */
interface Source {
    val fragmentManager: FragmentManager
}

class ActivitySource(private val activity: FragmentActivity) : Source {
    /**
     * This is a getter, so the manager is read again on each access.
     */
    override val fragmentManager: FragmentManager get() = activity.supportFragmentManager
}

class FragmentSource(private val fragment: Fragment) : Source {
    /**
     * Fragments in the child manager are removed along with this fragment.
     */
    override val fragmentManager: FragmentManager get() = fragment.childFragmentManager
}
