package cn.dralatia.android.quuikit.dialog.delegate

import android.view.LayoutInflater
import android.view.View
import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog

/**
 * Creates and fills the content of a QuDialog. QuDialog calls, in this order: onCreateView,
 * onCreateHolder, onBindHolder, and onViewDestroyed after the dialog is dismissed.
 */
abstract class BaseDelegate {

    abstract fun onCreateView(inflater: LayoutInflater): View

    /**
     * Called once for the new holder, before the view is set on the dialog. Does nothing by default.
     */
    open fun onCreateHolder(holder: DialogHolder, dialogInterface: QuDialog) {
    }

    abstract fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog)

    /**
     * Called after the dialog is dismissed, to release what the delegate holds. Does nothing by
     * default.
     */
    open fun onViewDestroyed() {
    }
}
