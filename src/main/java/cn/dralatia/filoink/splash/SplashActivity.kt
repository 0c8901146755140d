/*
 * Shows the splash screen and starts the view model timer. When the timer finishes, it checks
 * whether the privacy dialog is still needed before routing to login. In the first dialog, the
 * first callback opens a second, explanatory dialog, whose first callback closes every activity.
 * The trailing callback of either dialog records the grant with PrivacyDialogHelper and then goes
 * to login.
 */
package cn.dralatia.filoink.splash

import android.content.Intent
import android.os.Bundle
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.filoink.R
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.splash.dialog.PrivacyDialogHelper
import cn.dralatia.filoink.splash.dialog.PrivacyDialogView
import com.airbnb.mvrx.viewModel

class SplashActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_splash
    }

    private val privacyDialogHelper = PrivacyDialogHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 非任务栈根且由桌面图标启动时，直接关闭
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                    finish()
                    return
                }
            }
        }

        vm.startTimer()
    }

    override fun observeVM() {
        // Goes on to the privacy check when the timer ends; a failed skin request goes on too,
        // with the skin SkinHelper loaded at startup (or CommonRes' defaults).
        vm.asyncSubscribe(this, SplashState::timer, onFail = { afterPermissionGrant() }) {
            afterPermissionGrant()
        }
    }

    /**
     * Declared after its use in observeVM, but the delegate resolves it lazily, so the order does
     * not matter.
     */
    private val vm: SplashVM by viewModel()

    private fun toLogin() {
        Router.getInstance().build("login").go(this)
        QuActivityManager.INSTANCE.finishActivity()
    }

    private fun afterPermissionGrant() {
        if (privacyDialogHelper.checkNeedShowDialog()) {
            PrivacyDialogView.show(this, false, {
                showExplainDialog()
            }) {
                privacyDialogHelper.setGrantedFlag()
                toLogin()
            }
        } else {
            toLogin()
        }
    }

    private fun showExplainDialog() {
        PrivacyDialogView.show(this, true, {
            QuActivityManager.INSTANCE.finishAllActivity()
        }) {
            privacyDialogHelper.setGrantedFlag()
            toLogin()
        }
    }

}
