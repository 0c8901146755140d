/*
 * Builds a dimmed tips dialog with a title, a warning text formatted with the platform name, the
 * provider's name and logo, and two buttons. The delegate inflates its layout in onCreateView,
 * then in onBindHolder fills the views from CommonRes and wires the buttons to the two callbacks
 * it was given. createSignatureTipsDialog supplies those callbacks: positive only dismisses the
 * dialog, while negative dismisses it and finishes the given activity. Each callback receives the
 * QuDialog passed to onBindHolder, so it can close that dialog itself.
 */
package cn.dralatia.filoink.evis_module.notarize.signature.signName

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.dialog.delegate.BaseDelegate
import cn.dralatia.filoink.R
import cn.dralatia.filoink.glide.easyLoad
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.dralatia.res_lib.CommonRes

class SignatureTipsDlgDelegate(
    private val onPositiveClick: (QuDialog) -> Unit,
    private val onNegativeClick: (QuDialog) -> Unit

) : BaseDelegate() {
    companion object {
        const val DIALOG_SP_NAME = "SIGNATURE_DIALOG"
        const val DIALOG_VISIBLE_FLAG = "DIALOG_VISIBLE_FLAG"
    }

    /**
     * Inflated without a parent, so the root view is not attached to anything here.
     */
    override fun onCreateView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_signature_tips_delegate, null)
    }

    override fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog) {
        holder.containerView.apply {
            findViewById<TextView>(R.id.tv_title).text = "温馨提示"
            val platName = CommonRes.platName
            // When CommonRes.res or its skinCommonModel is null, the provider name and logo both
            // fall back to empty strings, so the text is blanked and easyLoad gets an empty path.
            val platInfo = CommonRes.res?.skinCommonModel?.notarizeName ?: ""
            val platLogoPic = CommonRes.res?.skinCommonModel?.notarizeLogoPic ?: ""

            findViewById<TextView>(R.id.tv_content).text =
                StringUtils.getString(R.string.qrcode_sign_name_warning_tips, platName)
            findViewById<TextView>(R.id.tvProvider).text = platInfo
            // The same image view scopes the Glide request and receives the loaded logo.
            Glide.with(findViewById<ImageView>(R.id.imProvider)).easyLoad(findViewById(R.id.imProvider), platLogoPic)
            findViewById<TextView>(R.id.btn_negative).setOnClickListener {
                onNegativeClick(dialog)
            }
            findViewById<TextView>(R.id.btn_positive).setOnClickListener {
                onPositiveClick(dialog)
            }
        }
    }
}

fun createSignatureTipsDialog(
    fm: FragmentManager,
    activity: Activity
): QuDialogFragment {
    // A dim amount of 0.65 darkens what lies behind the dialog.
    return QuDialogFragment.Builder(fm)
        .setDimAmount(0.65f)
        .addDelegate(
            SignatureTipsDlgDelegate(
                onPositiveClick = {
                    it.dismiss()
                },
                onNegativeClick = {
                    it.dismiss()
                    activity.finish()
                }
            )
        )
        .create()
}
