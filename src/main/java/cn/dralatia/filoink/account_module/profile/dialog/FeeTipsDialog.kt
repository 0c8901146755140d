/*
 * Shows a fee-tips card as a dialog pinned to the bottom of the screen at three quarters of the
 * screen height. Only its top corners are rounded. showDialog builds the view and wires the close
 * button, which only dismisses the dialog. It does this only when the host is an
 * AppCompatActivity.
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

import cn.dralatia.filoink.databinding.DialogViewProfileFeeTipsDialogBinding

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.CustomDialog
import com.qmuiteam.qmui.layout.IQMUILayout
import com.qmuiteam.qmui.layout.QMUIFrameLayout

class FeeTipsDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):
    QMUIFrameLayout(context,attrs) {
    lateinit var mBinding: DialogViewProfileFeeTipsDialogBinding
    init {
        mBinding = DialogViewProfileFeeTipsDialogBinding
            .inflate(LayoutInflater.from(context), this, true)
        // Bottom corners stay square because the card sits flush against the bottom edge once
        // aligned there.
        setRadius(ConvertUtils.dp2px(10f),IQMUILayout.HIDE_RADIUS_SIDE_BOTTOM)
    }

    val closeBtn: ImageView
        get() = mBinding.closeBtn
    companion object{
        fun showDialog(act:Activity){
            if(act !is AppCompatActivity) return
            // Division comes first, so a 2400px screen gives 600 × 3 = 1800, and the remainder is
            // dropped, so 2403px also gives 1800.
            val height = ScreenUtils.getScreenHeight() / 4 * 3
            // Unlike the charge dialog, closing here leaves the host activity running.
            CustomDialog.build(act, FeeTipsDialog(act),CustomDialog.OnBindView { dialog, view ->
                (view as FeeTipsDialog).closeBtn.setOnClickListener { _->
                    dialog.doDismiss()
                }
            })
                .setFullScreen(false)
                .setCancelable(true)
                .setCustomLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height))
                .setAlign(BaseDialog.ALIGN.BOTTOM)
                .show()
        }
    }
}
