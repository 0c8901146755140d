/*
 * Shows a single SweetToast with the given text, using StandardDelegate unless another delegate is
 * passed.
 */
package cn.dralatia.android.quuikit.toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.showToast(
    text: CharSequence,
    delegate: BaseDelegate = StandardDelegate()
) {
    SweetToast.Builder(this)
        .addDelegate(delegate)
        .setText(text)
        .create()
        .show()
}

fun Fragment.showToast(
    text: CharSequence,
    delegate: BaseDelegate = StandardDelegate()
) {
    // A fragment that has no context makes checkNotNull throw an IllegalStateException.
    SweetToast.Builder(checkNotNull(context))
        .addDelegate(delegate)
        .setText(text)
        .create()
        .show()
}
