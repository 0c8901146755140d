/*
 * Reduces TextWatcher to a single callback that runs after each edit; the before and on-change
 * hooks do nothing.
 */
package cn.dralatia.android.quuikit.authcode

import android.text.Editable
import android.text.TextWatcher

/**
 * Passes the text to onChanged after every change.
 */
class TextWatcherImpl(private val onChanged: (text: CharSequence) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is passed as an empty string, so onChanged never receives null.
        onChanged(s ?: "")
    }
}
