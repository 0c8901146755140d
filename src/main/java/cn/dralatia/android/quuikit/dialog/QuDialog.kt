/*
 * Shows a dialog whose content comes from one delegate and whose window settings come from an
 * immutable Params value. onCreate gets a view from the first delegate, wraps it in a
 * DialogHolder, lets the delegate set it up, installs it and then lets the delegate bind the
 * Params. show applies the window style afterwards, and dismiss tells the same delegate its view
 * is gone. The nested Builder passes Params.themesResId on as the dialog theme.
 */
package cn.dralatia.android.quuikit.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.dialog.delegate.BaseDelegate
import java.io.Serializable

/**
 * bindMap must hold at least one delegate: only the first is used, and first() throws
 * NoSuchElementException on an empty list when the dialog is created or dismissed.
 */
class QuDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.UIKit_QuDialog,
    private val params: Params,
    private val bindMap: List<BaseDelegate>
) : AlertDialog(context, themeResId) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val delegate = bindMap.first()
        // The view is wrapped once so that the same holder goes to both onCreateHolder and
        // onBindHolder.
        val holder = DialogHolder(delegate.onCreateView(inflater))
        delegate.onCreateHolder(holder, this)
        setContentView(holder.containerView)
        setCancelable(params.cancelable)
        setCanceledOnTouchOutside(params.cancelableOutside)
        delegate.onBindHolder(holder, params, this)

    }

    override fun show() {
        super.show()
        // The window style is applied after super.show(), once the window is up; a null window
        // leaves the theme's defaults in place.
        applyWindowStyle(window)
    }

    override fun dismiss() {
        super.dismiss()
        bindMap.first().onViewDestroyed()
    }

    private fun applyWindowStyle(window: Window?) {
        if (window != null) {
            window.setGravity(params.gravity)
            val attributes = window.attributes
            // A null width or height fills the window, so Params(width = 600) gives a window 600
            // px wide and MATCH_PARENT tall.
            attributes.width = params.width ?: LayoutParams.MATCH_PARENT
            attributes.height = params.height ?: LayoutParams.MATCH_PARENT
            params.anim?.let {
                window.setWindowAnimations(it)
            }
            // dimAmount runs from 0f (no dim) to 1f, which is the default.
            attributes.dimAmount = params.dimAmount
            window.attributes = attributes
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    class Builder(val context: Context) {
        var params = Params()
            private set
        var bindMap: List<BaseDelegate> = arrayListOf()
            private set

        fun setParams(params: Params): Builder {
            this.params = params
            return this
        }

        fun setBindMap(bindMap: List<BaseDelegate>): Builder {
            this.bindMap = bindMap
            return this
        }

        fun create(): QuDialog {
            // The theme comes from params, so Params.themesResId picks the dialog style.
            return QuDialog(context, params.themesResId, params, bindMap)
        }
    }
    data class Params(
        @StyleRes
        val themesResId: Int = R.style.UIKit_QuDialog,
        val width: Int? = null,
        val height: Int? = null,
        val gravity: Int = Gravity.CENTER,
        val cancelable: Boolean = false,
        val cancelableOutside: Boolean = false,
        val anim: Int? = null,
        val dimAmount: Float = 1f,
        val extras: Bundle = Bundle(),
        var onNegativeClick: ((QuDialog) -> Unit)? = null,
        var onPositiveClick: ((QuDialog) -> Unit)? = null
    ) {
        // Writes into the shared extras bundle and returns a copy that references it
        fun put(key: String, value: Any): Params {
            // Only Int, CharSequence, Double and other Serializable values are stored; any other
            // value is skipped without error, and a later put with the same key replaces the
            // earlier value.
            when (value) {
                is Int -> extras.putInt(key, value)
                is CharSequence -> extras.putCharSequence(key, value)
                is String -> extras.putString(key, value)
                is Double -> extras.putDouble(key, value)
                is Serializable -> extras.putSerializable(key, value)
                else -> {}
            }
            return copy(extras = extras)
        }

        fun <T> parse(key: String): T {
            // The cast is unchecked, so a wrong T fails where the caller uses the result rather
            // than here.
            return extras[key] as T
        }

        /**
         * Drops both click lambdas; QuDialogFragment calls this after a successful dismiss.
         */
        fun onDestroy() {
            onNegativeClick = null
            onPositiveClick = null
        }
    }
}
