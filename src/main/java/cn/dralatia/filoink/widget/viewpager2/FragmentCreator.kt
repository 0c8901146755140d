package cn.dralatia.filoink.widget.viewpager2

import androidx.fragment.app.Fragment

/**
 * Makes the fragment of one page: an instance of clazz (which needs a no-argument constructor),
 * then initArgument hands it t. Pages that take nothing use Unit.
 */
open class FragmentCreator<T>(val t: T, val clazz: Class<*>) {

    /**
     * Does nothing unless overridden; an override usually sets fragment.arguments from t.
     */
    open fun initArgument(t: T, fragment: Fragment) {
    }

    fun create(): Fragment {
        val fragment = clazz.getDeclaredConstructor().newInstance() as Fragment
        initArgument(t, fragment)
        return fragment
    }
}
