/*
 * Shows a scan-failure result screen whose message comes from the routing argument ARG_ERR_MSG and
 * is rendered through resultView. The app bar back arrow and the next button both just finish the
 * activity.
 */
package cn.dralatia.filoink.evis_module.notarize.signature.result

import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.richtxt.QuSpan
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import kotlinx.android.synthetic.main.activity_notarize_invalid_qr_code.*

class InvalidURLErrorActivity : BaseActivity() {
    companion object {
        const val PATH = "/notarize/invalidQRCode"
        const val ARG_ERR_MSG = "arg_err_msg"
    }

    override fun initWidget() {
        val state: IAppbar.State = IAppbar.State(Icons.ARROW_LEFT)
        app_bar.setState(state)
        app_bar.onBack {
            finish()
        }

        // The argument under ARG_ERR_MSG must be present as a String, since the cast to String
        // throws otherwise.
        var errMsg = parse(this, ARG_ERR_MSG) as String
        resultView.render(
            R.drawable.icon_notarize_sign_fail,
            "扫码失败！",
            QuSpan.Builder().append(errMsg).create().richTxt()
        )

        nextBtn.setOnClickListener {
            finish()
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_notarize_invalid_qr_code
    }
}
