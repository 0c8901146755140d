/*
 * Shows the signature-submitted result screen, reusing the invalid-QR-code layout and its
 * resultView under a title-only app bar. The tip text is built as one rich span from three colored
 * segments, with the bracketed step name in mainColor. The user can leave only through the next
 * button, which navigates to the "main" route and finishes this activity; back presses are
 * ignored.
 */
package cn.dralatia.filoink.evis_module.notarize.signature.result

import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.quuikit.richtxt.QuSpan
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.extensions.res2ColorInt
import kotlinx.android.synthetic.main.activity_notarize_invalid_qr_code.*

/**
 * 签名提交成功
 */
class SignatureSucceedActivity : BaseActivity() {
    companion object {
        const val PATH = "/notarize/signSucceed"
    }

    override fun initWidget() {
        val state: IAppbar.State = IAppbar.State(null, "扫码签名")
        app_bar.setState(state)

        resultView.render(
            R.drawable.icon_notarize_sign_succeed,
            "签名提交成功！",
            QuSpan.Builder().append("签名完成，请前往网页端继续进行")
                .setColor(res2ColorInt(R.color.textParagraphColor))
                .append("「出证申请」")
                .setColor(res2ColorInt(R.color.mainColor))
                .append("流程")
                .setColor(res2ColorInt(R.color.textParagraphColor))
                .create().richTxt()
        )

        nextBtn.setOnClickListener {
            QuActivityManager.INSTANCE.navigateToActivity("main") {
                finish()
            }
        }
    }

    // Shares the failure screen's layout, so only the content passed to render differs between the
    // two screens.
    override fun getLayoutRes(): Int {
        return R.layout.activity_notarize_invalid_qr_code
    }

    override fun onBackPressed() {
        // 不允许页面返回
    }
}
