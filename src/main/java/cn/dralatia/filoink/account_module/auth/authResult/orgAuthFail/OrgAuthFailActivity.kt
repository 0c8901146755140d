/*
 * Displays the outcome of a failed organisation authentication as a list whose rows come from the
 * view model's dataList state. A row action calls back2Previous, and the confirm dialog calls
 * exitAuth. Both async requests share one progress dialog, shown while loading and dismissed on
 * completion. The screen closes only after one of those requests succeeds, and back2Previous first
 * routes to the company page.
 */
package cn.dralatia.filoink.account_module.auth.authResult.orgAuthFail

import android.view.KeyEvent
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.update
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.authResult.delegate.OrgAuthFailDelegate
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import com.airbnb.mvrx.viewModel
import kotlinx.android.synthetic.main.activity_org_auth_fail_result.*

class OrgAuthFailActivity : BaseActivity() {

    private val vm: OrgAuthFailVM by viewModel()

    // Lazy, so the dialog is built once on first use and then reused by both the back2Previous and
    // exitAuth subscriptions.
    private val returnPreviousLoading: QuDialogFragment by lazy { createProgressDialog("等待中...") }

    companion object {
        const val PATH = "auth/orgAuthFail"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_org_auth_fail_result
    }

    override fun initWidget() {
        app_bar.setState(IAppbar.State(startIcon = Icons.ARROW_LEFT, title = "企业认证"))
        app_bar.onBack(::handleBackPress)
        // The adapter is bound before the result is requested, so rows from getAuthResult arrive
        // through the dataList subscription.
        rcv_list.bind()
            .add(OrgAuthFailDelegate(vm::back2Previous))
            .initialize()
        vm.getAuthResult()
    }

    override fun observeVM() {
        vm.selectSubscribe(this, OrgAuthFailState::back2Previous) {
            it.isLoading { returnPreviousLoading.show() }
            it.isComplete { returnPreviousLoading.dismiss() }
            it.isSuccess {
                // The flag is passed under the "arg_need_org_info" key, and finish() drops this
                // screen from the back stack.
                Router.instance.build("account/company").with("arg_need_org_info", true).go(this)
                finish()
            }
        }
        vm.selectSubscribe(this, OrgAuthFailState::exitAuth) {
            it.isLoading { returnPreviousLoading.show() }
            it.isComplete { returnPreviousLoading.dismiss() }
            it.isSuccess { finish() }
        }
        // Each new dataList value replaces the adapter's contents.
        vm.selectSubscribe(this, OrgAuthFailState::dataList, subscriber = rcv_list::update)
    }

    private fun handleBackPress() {
        createCommonDialog(
            title = "确认退出",
            content = "退出后，认证信息不保留，是否确认退出？",
            onConfirm = { vm.exitAuth() }
        ).show()
    }

    // Returning true consumes the back key, so the screen can only close through the dialog's
    // exitAuth path.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
