/*
 * Wraps a Context so that a toast's window is added through a WindowManager that prints exceptions
 * from addView and does not pass them on. The path runs from getApplicationContext to the wrapped
 * application context's WINDOW_SERVICE lookup and then to WindowManagerWrapper. Other services
 * pass through unchanged. All WindowManager methods except addView hand their calls straight to
 * the real manager.
 */
package cn.dralatia.android.quuikit.toast

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Region
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

class SafeToastContext(context: Context, private val toast: Toast) : ContextWrapper(context) {

    override fun getApplicationContext(): Context {
        // A new wrapper is created on every call.
        return ApplicationContextWrapper(baseContext.applicationContext)
    }

    class ApplicationContextWrapper(context: Context) : ContextWrapper(context) {
        override fun getSystemService(name: String): Any {
            return if (Context.WINDOW_SERVICE == name) {
                WindowManagerWrapper(baseContext.getSystemService(name) as WindowManager)
            } else super.getSystemService(name)
        }
    }

    class WindowManagerWrapper(val manager: WindowManager) : WindowManager {
        override fun getDefaultDisplay(): Display {
            return manager.defaultDisplay
        }

        override fun removeViewImmediate(view: View) {
            manager.removeViewImmediate(view)
        }


        override fun addView(view: View, params: ViewGroup.LayoutParams) {
            // BadTokenException and any other Throwable are printed and swallowed, so a failed add
            // leaves no view attached and no error reaches the caller.
            try {
                manager.addView(view, params)
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
            manager.updateViewLayout(view, params)
        }

        override fun removeView(view: View) {
            manager.removeView(view)
        }

        override fun requestAppKeyboardShortcuts(receiver: WindowManager.KeyboardShortcutsReceiver, deviceId: Int) {
            manager.requestAppKeyboardShortcuts(receiver, deviceId)
        }

        override fun getCurrentImeTouchRegion(): Region {
            return manager.currentImeTouchRegion
        }
    }
}
