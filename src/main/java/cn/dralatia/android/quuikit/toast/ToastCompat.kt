package cn.dralatia.android.quuikit.toast

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.Toast

/**
 * A Toast whose views get a SafeToastContext. On Android 7.1 the toast window is added through
 * the view's context, and a BadTokenException from that is then printed instead of crashing.
 */
class ToastCompat private constructor(context: Context) : Toast(context) {

    override fun setView(view: View?) {
        super.setView(view)
        if (view != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            setContextCompat(view, SafeToastContext(view.context, this))
        }
    }

    companion object {

        /**
         * Starts with the default text view of Toast.makeText (when the platform gives one); a
         * view set later replaces it.
         */
        fun makeToast(context: Context, text: CharSequence, duration: Int): Toast {
            val toast = ToastCompat(context)
            toast.duration = duration
            Toast.makeText(context, text, duration).view?.let { toast.view = it }
            return toast
        }

        private fun setContextCompat(view: View, context: Context) {
            try {
                val field = View::class.java.getDeclaredField("mContext")
                field.isAccessible = true
                field.set(view, context)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }
}
