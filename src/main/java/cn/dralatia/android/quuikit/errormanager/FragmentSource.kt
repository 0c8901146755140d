package cn.dralatia.android.quuikit.errormanager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Dialogs go to the fragment's child FragmentManager. Both values need the fragment attached;
 * context throws IllegalStateException otherwise.
 */
class FragmentSource(private val fragment: Fragment) : Source {
    override val context: Context
        get() = fragment.requireContext()

    override val fragmentManager: FragmentManager
        get() = fragment.childFragmentManager
}
