// Stand-in for Kongzue DialogV3's BaseDialog (library not served here): the base of its dialogs,
// with the ALIGN choice that places a dialog's view in the window.
package com.kongzue.dialog.util

abstract class BaseDialog {

    enum class ALIGN {
        // centred in the window
        DEFAULT,
        // at the bottom edge of the window
        BOTTOM
    }

    abstract fun doDismiss()
}
