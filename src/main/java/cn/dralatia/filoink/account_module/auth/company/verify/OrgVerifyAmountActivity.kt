/*
 * Drives the company-verification step where the user types in the small amount paid into the
 * organisation's bank account. The MvRx view model holds three async fields. authInfo is loaded on
 * start and fills the bank-account panel. submitResult comes from the toolbar submit and decides
 * where to navigate. resetAmount comes from the reset button, asks for a new payment and restarts
 * the countdown. initWidget and initToolbar wire user input to view-model calls, while observeVM
 * turns each state change into dialogs, toasts, rendering or navigation.
 */
package cn.dralatia.filoink.account_module.auth.company.verify

import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.AuthInfoInterceptor
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.extensions.res2ColorInt
import cn.dralatia.filoink.extensions.throttleFirstClick

import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.lifecycleAwareLazy

import kotlinx.android.synthetic.main.activity_org_verify_amount.*

class OrgVerifyAmountActivity : BaseActivity() {
    // The view model is keyed by its class name and built from the intent's "mvrx:arg" extra,
    // which may be null when the extra is absent.
    private val vm: OrgVerifyAmountVM by lifecycleAwareLazy(this) {
        MvRxViewModelProvider.get(OrgVerifyAmountVM::class.java, OrgVerifyAmountState::class.java, ActivityViewModelContext(this, intent.extras?.get(
                "mvrx:arg")),OrgVerifyAmountVM::class.java.name)
    }
    // This one progress dialog is shared by the initial auth-info load and the amount submission;
    // the reset request uses its own dialog below.
    private val progressDialog: QuDialogFragment by lazy {
        createProgressDialog(this, "加载中...")
    }

    private val resetAmountDialog: QuDialogFragment by lazy {
        createProgressDialog(this, "申请打款中...")
    }
    override fun initWidget() {
        initToolbar()
        authStatusView.render(
            "打款已受理！",
            R.drawable.pic_payment_success,
            "我们会向贵单位的对公银行账户提交一笔1元以下的打款申请，回填打款金额即可认证。"
        )
        // The countdown starts when the screen opens and again after each successful reset,
        // handled in observeVM.
        resetAmount.onResetBtnClick(vm::resetAmount)
        resetAmount.startCountDown()

        // Submit is enabled only when the input is non-empty; the amount's format is not checked
        // here.
        inputAmountLayout.onTextChange {
            app_bar.setState(app_bar.appBarState.copy(submitEnabled = it.isNotEmpty()))
        }
        inputAmountLayout.showTipsDialog(this.supportFragmentManager)
    }

    override fun initData() {
        vm.getOrgAuthInfo()
    }

    private fun initToolbar() {
        app_bar.setState(
            IAppbar.State(
                Icons.ARROW_LEFT,
                "企业认证",
                "下一步", submitEnabled = false,
                submitEnableTextColor = res2ColorInt(R.color.textMainColor),
                submitDisableTextColor = res2ColorInt(R.color.textNoInputColor)
            )
        )
        // The two-second throttle means repeated taps within that window send one verify request,
        // carrying the raw input text.
        app_bar.submitView.throttleFirstClick(2000L) { vm.verifyAmount(inputAmountLayout.getInputText()) }
        // Back navigates to the user_centre route instead of returning to the previous screen.
        app_bar.onBack {
            QuActivityManager.INSTANCE.navigateToActivity("user_centre")
        }
    }

    override fun observeVM() {
        // UniqueOnly keeps a past failure toast or render from being delivered again when the
        // activity restarts.
        vm.selectSubscribe(this, OrgVerifyAmountState::authInfo, UniqueOnly("authInfo")) {
            it.isFail {
                showToast(it.message ?: "未知错误")
            }
            it.isSuccess {
                orgAccountInfo.render(
                    it.authOrgVO?.bankSubbranchName ?: "",
                    it.authOrgVO?.bankCardNo ?: "",
                    it.authOrgVO?.verifyAmountLastTime
                )
            }
        }
        vm.selectSubscribe(
            this,
            OrgVerifyAmountState::submitResult,
            UniqueOnly("submitResult"),
            ::handleVerifyResult
        )
        // authInfo is subscribed a second time without UniqueOnly, so the loading dialog follows
        // the current state rather than only new values.
        vm.selectSubscribe(
            this,
            OrgVerifyAmountState::authInfo,
            subscriber = ::handleLoadingDialog
        )
        vm.selectSubscribe(
            this,
            OrgVerifyAmountState::resetAmount,
            UniqueOnly("resetAmount")
        ) { asyncData ->
            asyncData.isComplete { resetAmountDialog.dismiss() }
            // The dismiss check runs before the show check, so each call settles the dialog for
            // the current state.
            asyncData.isLoading { resetAmountDialog.show() }
            asyncData.isSuccess {
                // On success the panel is re-rendered from the reset response, which supplies the
                // new verifyAmountLastTime.
                resetAmount.startCountDown()
                orgAccountInfo.render(
                    it.authOrgVO?.bankSubbranchName ?: "",
                    it.authOrgVO?.bankCardNo ?: "",
                    it.authOrgVO?.verifyAmountLastTime
                )
            }
            asyncData.isFail {
                showToast(it.message ?: "未知异常")
            }
        }
    }

    private fun handleVerifyResult(result: Async<FLResult<Unit>>) {
        // Submission reuses the shared progress dialog, so it shows while the verify request is in
        // flight.
        handleLoadingDialog(result)
        result.isSuccess {
            when (it.code) {
                // A successful call can still carry a non-zero code. Codes 0 and 13003 both lead
                // to the result page (13003, a rejected account check, through the gate that opens
                // auth/orgAuthFail for it), and any other code only shows its message.
                0 -> {
                    // The current activity is closed before routing to the result page.
                    QuActivityManager.INSTANCE.finishActivity()
                    Router.getInstance().build("account/authResult").go(this)
                }
                AuthInfoInterceptor.ORG_AUTH_FAILED -> {
                    QuActivityManager.INSTANCE.finishActivity()
                    Router.getInstance().build("account/authResult").addInterceptor(AuthInfoInterceptor()).go(this)
                }
                else -> showToast(it.message)
            }
        }

        result.isFail {
            showToast(it.message ?: "未知异常")
        }

    }

    // Takes Async<Any> so both the authInfo and submitResult values can drive the same dialog.
    private fun handleLoadingDialog(async: Async<Any>) {
        async.isLoading {
            progressDialog.show()
        }

        async.isComplete {
            progressDialog.dismiss()
        }
    }

    override fun getLayoutRes() = R.layout.activity_org_verify_amount
    companion object {
        /**
         * Route path under which this screen is registered for navigation.
         */
        const val PATH = "auth/orgVerifyAmount"
    }
}
