package cn.dralatia.android.quuikit.authcode

import android.view.KeyEvent
import android.view.View

/**
 * Hands the pressed delete key to onDelete, which does the deleting itself; other keys go on to
 * the view.
 */
class OnKeyListenerAdapter(private val onDelete: (v: View) -> Unit) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_DEL) return false
        if (event.action == KeyEvent.ACTION_DOWN) {
            onDelete(v)
        }
        return true
    }
}
