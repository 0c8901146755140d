/*
 * Hosts a QuDialog inside a DialogFragment and offers a Builder that gathers text, listeners,
 * window settings and one delegate into Params. The Params extras become the fragment arguments,
 * and onCreateDialog builds the QuDialog from the same Params and delegate list. show goes through
 * the stored FragmentManager and does nothing when that manager is destroyed, has saved its state,
 * or the fragment is already added. dismiss is posted to a main-thread handler, and onDetach
 * clears whatever is still pending.
 */
package cn.dralatia.android.quuikit.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.dralatia.android.quuikit.dialog.QuDialog.Params
import cn.dralatia.android.quuikit.dialog.delegate.BaseDelegate

/**
 * The defaults give the no-argument constructor that the framework uses when it rebuilds the
 * fragment (rotation, process restore).
 */
class QuDialogFragment(
    private val manager: FragmentManager? = null,
    private val params: Params = Params(),
    private val bindMap: List<BaseDelegate> = emptyList()
) : DialogFragment(), IQuDialog {

    /**
     * Bound to the main looper, so posted dismissals run on the UI thread.
     */
    val delayHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Handing the extras over as arguments lets the framework keep them across a rebuild; the
     * listeners and delegates are not kept.
     */
    init { arguments = params.extras }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt fragment has lost its listeners and delegate, so it closes instead of showing.
        if (savedInstanceState != null) {
            // With showsDialog cleared, no dialog is created or shown for the rebuilt fragment
            // before it is removed.
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if this runs while the fragment has no context.
        return QuDialog.Builder(context!!)
            .setParams(params)
            .setBindMap(bindMap)
            .create()
    }

    override fun onDestroyView() {
        dialog?.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun show() {
        if (isAdded) return
        // A null manager, as in a rebuilt fragment, makes this return. The tag appends the
        // millisecond clock to TAG, so shows at different milliseconds get different tags.
        show(manager ?: return, TAG + System.currentTimeMillis())
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Committing after the state is saved would throw IllegalStateException, so such calls
        // return and the dialog is not shown.
        if (manager.isDestroyed || manager.isStateSaved) return
        if (isAdded) return
        // Any other failure from the commit is printed and swallowed, so the caller gets no signal
        // that the dialog did not appear.
        try {
            super.show(manager, tag)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun hide() {
        dismiss()
    }

    // Deferred by 16 ms; pending dismissals are dropped in onDetach
    override fun dismiss() {
        delayHandler.postDelayed(
            {
                // isAdded is checked when the post runs, so a fragment that was removed during the
                // 16 ms delay is left alone.
                if (isAdded) {
                    try {
                        super.dismiss()
                        // The listeners are cleared only after the base dismiss succeeds; if that
                        // dismiss throws, they stay set.
                        params.onDestroy()
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }
            },
            16L
        )
    }

    override fun onDetach() {
        super.onDetach()
        // A null token removes every callback and message on this handler.
        delayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns the list given at construction, which is empty for a rebuilt fragment.
     */
    fun getDelegates(): List<BaseDelegate> = bindMap

    companion object {
        // Prefix of the fragment tag each show uses.
        const val TAG = "QuDialogFragment"
    }

    /**
     * Each setter replaces params with a copy, but put writes into the Bundle that all those
     * copies share, so every text and extra ends up in one bundle.
     */
    class Builder(val manager: FragmentManager) {
        var params = Params()
            private set
        val bindMap: MutableList<BaseDelegate> = mutableListOf()
        fun setTitle(title: CharSequence): Builder {
            this.params = params.put("extras_title", title)
            return this
        }

        fun setMessage(message: CharSequence): Builder {
            this.params = params.put("extras_message", message)
            return this
        }

        /**
         * The text goes into the shared extras first, and then copy sets the listener. The copy
         * keeps that same bundle, so the text is not lost.
         */
        fun setNegativeListener(text: String, listener: ((QuDialog) -> Unit)? = null): Builder {
            this.params = params.put("extras_negative_text", text)
            this.params = params.copy(onNegativeClick = listener)
            return this
        }

        fun setPositiveListener(text: String, listener: ((QuDialog) -> Unit)? = null): Builder {
            this.params = params.put("extras_positive_text", text)
            this.params = params.copy(onPositiveClick = listener)
            return this
        }

        fun putExtras(key: String, value: Any): Builder {
            this.params = params.put(key, value)
            return this
        }

        fun setWidth(width: Int): Builder {
            this.params = params.copy(width = width)
            return this
        }

        fun setHeight(height: Int): Builder {
            this.params = params.copy(height = height)
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.params = params.copy(gravity = gravity)
            return this
        }

        fun setThemesResId(themesResId: Int): Builder {
            this.params = params.copy(themesResId = themesResId)
            return this
        }

        fun setAnim(anim: Int): Builder {
            this.params = params.copy(anim = anim)
            return this
        }

        fun setDimAmount(dimAmount: Float): Builder {
            this.params = params.copy(dimAmount = dimAmount)
            return this
        }

        fun setCancelableOutside(cancelable: Boolean): Builder {
            this.params = params.copy(cancelableOutside = cancelable)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.params = params.copy(cancelable = cancelable)
            return this
        }

        fun addDelegate(delegate: BaseDelegate): Builder {
            // A second delegate throws IllegalStateException, which matches QuDialog reading only
            // the first one.
            if (bindMap.isNotEmpty()) throw IllegalStateException("only support single delegate")
            this.bindMap.add(delegate)
            return this
        }

        fun create(): QuDialogFragment {
            // The fragment receives this builder's own mutable list, not a copy of it.
            return QuDialogFragment(manager, params, bindMap)
        }
    }

}
