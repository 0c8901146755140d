/*
 * Supplies the FragmentManager that the image picker's proxy fragment goes into: an activity gives
 * its supportFragmentManager, and a fragment gives its childFragmentManager.
 */
package cn.dralatia.android.quimagepicker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * The host that the proxy fragment is added to.
 */
interface Source {
    fun getFragmentManager(): FragmentManager
}

class ActivitySource(private val activity: FragmentActivity) : Source {
    /**
     * This is read on each call rather than stored.
     */
    override fun getFragmentManager(): FragmentManager = activity.supportFragmentManager
}

class FragmentSource(private val fragment: Fragment) : Source {
    /**
     * Fragments in the child manager are removed along with this fragment.
     */
    override fun getFragmentManager(): FragmentManager = fragment.childFragmentManager
}
