package cn.dralatia.android.quuikit.authcode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Creates and binds the input boxes of an AuthCodeWidget; each view must be an EditText.
 */
abstract class BaseDelegate {

    abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, position: Int): View

    /**
     * Called once for each new box, right after onCreateView; does nothing unless overridden.
     */
    open fun onViewCreated(view: View) {
    }

    abstract fun onBindView(view: View, data: Int)
}
