/*
 * Shows a card with a close button as a custom dialog that fills the dialog area. The view
 * inflates its own binding and rounds all four corners at 10dp. showDialog builds the view and
 * wires its close button inside the bind callback before showing it. It does this only when the
 * host is an AppCompatActivity.
 */
package cn.dralatia.filoink.account_module.profile.dialog

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import cn.dralatia.filoink.databinding.DialogViewChargeDialogBinding

import com.blankj.utilcode.util.ConvertUtils
import com.kongzue.dialog.v3.CustomDialog
import com.qmuiteam.qmui.layout.IQMUILayout
import com.qmuiteam.qmui.layout.QMUIFrameLayout

class ChargeDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):
    QMUIFrameLayout(context,attrs) {
    lateinit var mBinding: DialogViewChargeDialogBinding
    init {
        mBinding = DialogViewChargeDialogBinding
            .inflate(LayoutInflater.from(context), this, true)
        // HIDE_RADIUS_SIDE_NONE keeps every side rounded, and dp2px turns the 10dp into pixels for
        // the current density.
        setRadius(ConvertUtils.dp2px(10f),IQMUILayout.HIDE_RADIUS_SIDE_NONE)
    }

    /**
     * Exposes the binding's close button so the dialog's bind callback can attach a listener
     * without touching mBinding.
     */
    val closeBtn: ImageView
        get() = mBinding.closeBtn
    companion object{
        fun showDialog(act:Activity){
            // Hosts that are not an AppCompatActivity return silently and no dialog is shown.
            if(act !is AppCompatActivity) return
            // Closing dismisses the dialog and also finishes the host activity. MATCH_PARENT
            // layout params make the view fill the dialog area.
            CustomDialog.build(act, ChargeDialog(act),CustomDialog.OnBindView { dialog, view ->
                (view as ChargeDialog).closeBtn.setOnClickListener { _->
                    dialog.doDismiss()
                    act.finish()
                }
            })
                .setFullScreen(false)
                .setCancelable(true)
                .setCustomLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
                .show()
        }
    }
}
