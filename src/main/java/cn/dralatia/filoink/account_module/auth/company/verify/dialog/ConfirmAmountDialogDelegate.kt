/*
 * Supplies the content of the tips dialog for confirming the deposit amount. It inflates a fixed
 * layout, then fills four tip rows. The first tip is plain text. The other three are built as
 * spans in which only the numbers use mainColor and the surrounding text uses textParagraphColor.
 * The close button dismisses the dialog instance that was passed in at bind time.
 */
package cn.dralatia.filoink.account_module.auth.company.verify.dialog

import android.view.LayoutInflater
import android.view.View

import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog
import cn.dralatia.android.quuikit.dialog.delegate.BaseDelegate
import cn.dralatia.android.quuikit.richtxt.QuSpan
import cn.dralatia.filoink.R
import cn.dralatia.filoink.extensions.res2ColorInt

class ConfirmAmountDialogDelegate : BaseDelegate() {
    override fun onCreateView(inflater: LayoutInflater): View {
        // Inflated with no parent, so the root's own layout params are not resolved here. The
        // dialog's size comes from the builder that shows it, as in InputAmountView.
        return inflater.inflate(R.layout.dialog_org_auth_confirm_amount, null)
    }

    override fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog) {
        holder.setText(R.id.tips1, "1. 请在银行流水明细中查看打款金额，正确输入才能通过认证;")
        val commonColor = res2ColorInt(R.color.textParagraphColor)
        val highLightColor = res2ColorInt(R.color.mainColor)
        // Segments alternate between the paragraph color and the highlight color, so only the
        // numeric values stand out. tip3 and tip4 follow the same pattern, with more than one
        // highlighted number in tip3.
        val tip2 = QuSpan.Builder().append("2. 如果超过").setColor(commonColor)
                .append("72").setColor(highLightColor)
                .append("小时，您的银行卡内没有查询到汇款金额，可能银行退票，请及时联系客服人员；").setColor(commonColor)
                .create().richTxt()
        val tip3 = QuSpan.Builder().append("3.受银行结算时间影响，打款到账时间").setColor(commonColor)
                .append("5").setColor(highLightColor)
                .append("分钟至").setColor(commonColor)
                .append("7").setColor(highLightColor)
                .append("小时不等，请耐心等待;").setColor(commonColor)
                .create().richTxt()
        val tip4 = QuSpan.Builder().append("4.由于银行返回打款信息有延迟，如遇实际到账无法输入确认金额的情况，建议").setColor(commonColor)
                .append("1").setColor(highLightColor)
                .append("天后重试。").setColor(commonColor)
                .create().richTxt()
        holder.setText(R.id.tips2, tip2)
        holder.setText(R.id.tips3, tip3)
        holder.setText(R.id.tips4, tip4)
        holder.getView<View>(R.id.closeBtn).setOnClickListener {
            dialog.dismiss()
        }
    }
}
