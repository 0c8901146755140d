// Stand-in for Kongzue DialogV3's CustomDialog (library not served here): shows a caller's view in
// a platform Dialog, placed by ALIGN and the custom RelativeLayout.LayoutParams (size and margins)
// over a dimmed window; OnBindView runs once when the dialog is first shown.
package com.kongzue.dialog.v3

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.kongzue.dialog.util.BaseDialog

class CustomDialog private constructor(
    private val activity: AppCompatActivity,
    private val customView: View,
    private val onBindView: OnBindView?
) : BaseDialog() {

    fun interface OnBindView {
        fun onBind(dialog: CustomDialog, v: View)
    }

    // true: the back key and a tap beside the custom view close the dialog
    private var cancelable = true
    private var onDismissListener: (() -> Unit)? = null
    private var align = ALIGN.DEFAULT
    private var fullScreen = false
    private var customLayoutParams: RelativeLayout.LayoutParams? = null
    private var dialog: Dialog? = null

    fun setCancelable(cancelable: Boolean) = apply {
        this.cancelable = cancelable
        dialog?.setCancelable(cancelable)
    }

    fun setAlign(align: ALIGN) = apply { this.align = align }

    fun setCustomLayoutParams(lp: RelativeLayout.LayoutParams) = apply { customLayoutParams = lp }

    // true: the window also covers the status bar
    fun setFullScreen(fullScreen: Boolean) = apply { this.fullScreen = fullScreen }

    fun setOnDismissListener(listener: () -> Unit) = apply { onDismissListener = listener }

    fun show() = apply {
        val shown = dialog ?: createDialog().also {
            dialog = it
            onBindView?.onBind(this, customView)
        }
        shown.show()
    }

    override fun doDismiss() {
        dialog?.dismiss()
    }

    private fun createDialog(): Dialog {
        val lp = customLayoutParams ?: RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (align == ALIGN.BOTTOM) lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) else lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        (customView.parent as? ViewGroup)?.removeView(customView)
        val root = RelativeLayout(activity)
        root.addView(customView, lp)
        // A tap beside the custom view lands on the root; taps on the view itself stay there.
        root.setOnClickListener { if (cancelable) doDismiss() }
        customView.isClickable = true

        return Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar).apply {
            setContentView(root)
            setCancelable(this@CustomDialog.cancelable)
            setOnDismissListener { this@CustomDialog.onDismissListener?.invoke() }
            window?.let { w ->
                w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                w.setDimAmount(0.5f)
                if (fullScreen) w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    companion object {
        @JvmStatic
        fun build(context: AppCompatActivity, customView: View, onBindView: OnBindView?): CustomDialog =
            CustomDialog(context, customView, onBindView)
    }
}
