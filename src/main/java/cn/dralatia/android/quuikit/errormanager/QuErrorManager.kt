/*
 * Entry point that cannot be instantiated. Its with overloads wrap a fragment or activity in
 * FragmentSource or ActivitySource and pass it to Boot.
 */
package cn.dralatia.android.quuikit.errormanager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class QuErrorManager private constructor() {

    companion object {
        fun with(fragment: Fragment) = Boot(FragmentSource(fragment))
        fun with(activity: FragmentActivity) = Boot(ActivitySource(activity))

    }

}
