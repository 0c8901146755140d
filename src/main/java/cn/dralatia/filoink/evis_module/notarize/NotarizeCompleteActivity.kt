/*
 * Shows the confirmation screen after a notarization request is submitted. The app bar gets a back
 * arrow and a title, and the two hint views get the success text. The confirm button routes back
 * to the main screen, and back closes this screen.
 */
package cn.dralatia.filoink.evis_module.notarize

import android.content.Intent
import android.widget.TextView

import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity

import com.ruffian.library.widget.RTextView

class NotarizeCompleteActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_notarize_complete

    override fun initWidget() {
        findViewById<FLAppBar>(R.id.app_bar).setState(
            IAppbar.State(
                Icons.ARROW_LEFT,
                "申请公证"
            )
        )
        findViewById<FLAppBar>(R.id.app_bar).onBack {
            close()
        }
        findViewById<TextView>(R.id.tv_hint1).text = "提交成功"
        findViewById<TextView>(R.id.tv_hint2).text = "您已成功提交公证申请，工作人员将会在3个工作日内与您取得联系，请您保持联系电话畅通~"
        findViewById<RTextView>(R.id.btn_confirm).setOnClickListener {
            toEvis()
        }
    }

    /**
     * Routes to "main" with pageNum 1. CLEAR_TOP together with SINGLE_TOP reuses an existing main
     * activity and drops the screens stacked above it, so the finished notarize flow is not left
     * on the back stack.
     */
    private fun toEvis() {
        Router.getInstance()
            .build("main")
            .with("pageNum", 1)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .go(this)
    }

    private fun close() {
        QuActivityManager.INSTANCE.finishActivity()
    }
}
