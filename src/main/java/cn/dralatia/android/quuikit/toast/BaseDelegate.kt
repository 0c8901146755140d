package cn.dralatia.android.quuikit.toast

import android.view.LayoutInflater
import android.view.View

/**
 * Creates and fills the view of a SweetToast. SweetToast calls onCreateView, onViewCreated and
 * onBindView once each, in that order.
 */
abstract class BaseDelegate {

    abstract fun onCreateView(inflater: LayoutInflater): View

    /**
     * Called before the view is set on the toast. Does nothing by default.
     */
    open fun onViewCreated(view: View) {
    }

    abstract fun onBindView(view: View, data: SweetToast.Config)
}
