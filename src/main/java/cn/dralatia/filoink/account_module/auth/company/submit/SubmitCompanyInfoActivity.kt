/*
 * Runs a company verification form: it sets up the app bar and a RecyclerView of form delegates,
 * then asks the view model to build the form from an intent flag. Typed edits and picker results
 * both reach the view model through `handleItemChange` as an (old, new) item pair. The activity
 * then watches three state slices. `dataList` refreshes the list, `submitEnable` toggles the app
 * bar button, and `submit` drives the progress dialog, the error toast and the navigation onward.
 * Back presses read the current state to decide whether to ask before leaving.
 */
package cn.dralatia.filoink.account_module.auth.company.submit

import androidx.recyclerview.widget.RecyclerView
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.update
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.company.submit.delegate.InputDelegate
import cn.dralatia.filoink.account_module.auth.company.submit.delegate.SelectorDelegate
import cn.dralatia.filoink.account_module.auth.company.submit.delegate.SubmitSectionDelegate
import cn.dralatia.filoink.account_module.auth.company.submit.vo.BaseFormItem
import cn.dralatia.filoink.account_module.auth.company.submit.vo.IFormItem
import cn.dralatia.filoink.account_module.auth.company.submit.vo.SelectorTypeVO
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.dto.auth.BankSearchItem
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.constants.LegalNationality
import cn.dralatia.filoink.extensions.res2ColorInt
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SubmitCompanyInfoActivity : BaseActivity() {

    companion object {
        const val PATH = "account/company"
        const val ARG_NEED_ORG_INFO = "arg_need_org_info"
    }

    /**
     * Lazy, so the dialog is built on the first loading state of a submit and then reused by every
     * later show and dismiss.
     */
    private val submitDialog by lazy { createProgressDialog("提交中...") }
    override fun getLayoutRes() = R.layout.activity_submit_company_info

    override fun initWidget() {
        val appBar = findViewById<FLAppBar>(R.id.app_bar)
        appBar.setState(
            IAppbar.State(
                Icons.ARROW_LEFT,
                "企业认证",
                "下一步",
                true,
                res2ColorInt(R.color.textSecondaryColor),
                res2ColorInt(R.color.textNoInputColor),
            )
        )
        appBar.onBack(::handleBackPress)
        // The button only starts the submit; its outcome comes back through the `submit` slice
        // observed in `observeVM`.
        appBar.onSubmit(vm::submit)
        initListView()
        // If the extra is absent, the flag defaults to false.
        vm.initData(intent.parse(ARG_NEED_ORG_INFO, false))
    }

    private fun initListView() {
        // With the animator removed, list updates are drawn without change animations.
        findViewById<RecyclerView>(R.id.recycler).itemAnimator = null
        findViewById<RecyclerView>(R.id.recycler).bind()
            .add(InputDelegate(object : InputDelegate.OnDataChange {
                override fun change(old: IFormItem, newItem: IFormItem) {
                    vm.handleItemChange(old, newItem)
                }
            }))
            .add(SelectorDelegate(::handleSelectorClick))
            .add(SubmitSectionDelegate())
            .initialize()
    }

    private fun handleSelectorClick(data: BaseFormItem) {
        // This cast throws if a row other than a `SelectorTypeVO` ever reaches this handler.
        data as SelectorTypeVO
        when {
            // This branch needs an Int `originValue`. A selector matching neither branch does
            // nothing on click.
            data.formName == "orgLegalNationality" && data.originValue is Int -> {
                Router.instance.build("auth/legalNationality")
                    .with("arg_sel_area_code", data.originValue!!)
                    .goForResult(this)
                    .subscribe {
                        // If the result carries no such extra, the China code is used.
                        val areaCode = it.getIntExtra("ar_sel_area_code", LegalNationality.CHINA.code)
                        // The copy keeps `formName` and every other field, so the view model can
                        // swap the old row for this one.
                        val newData = data.copy(originValue = areaCode, content = LegalNationality.getNationalityByCode(areaCode).desc)
                        vm.handleItemChange(data, newData)
                    }.disposeOnClear()
            }

            data.formName == "BankInfo" -> {
                Router.instance.build("auth/backNamePicker")
                    .goForResult(this)
                    .subscribe {
                        val bankInfoJson = it.parse<String>("ar_bank_info")
                        // A null parse result ends this callback and leaves the row unchanged.
                        val bankInfo = Gson().fromJson<BankSearchItem>(
                            bankInfoJson,
                            object : TypeToken<BankSearchItem>() {}.type
                        ) ?: return@subscribe
                        val subbranch = bankInfo.subbranch
                        // The row displays the subbranch when one exists and the bank name
                        // otherwise, while `originValue` keeps the whole `BankSearchItem`.
                        val newData = data.copy(
                            originValue = bankInfo,
                            content = subbranch ?: bankInfo.bank
                        )
                        vm.handleItemChange(data, newData)
                    }
            }
        }
    }

    override fun observeVM() {
        // Each `selectSubscribe` fires only when its selected property changes.
        vm.selectSubscribe(this, SubmitCompanyInfoState::dataList) {
            findViewById<RecyclerView>(R.id.recycler).update(it)
        }

        vm.selectSubscribe(this, SubmitCompanyInfoState::submitEnable) {
            // Copying the current app bar state changes only `submitEnabled`, keeping the icon,
            // titles and colours set in `initWidget`.
            findViewById<FLAppBar>(R.id.app_bar).setState(findViewById<FLAppBar>(R.id.app_bar).appBarState.copy(submitEnabled = it))
        }

        // `UniqueOnly("submit")` delivers each submit value just once to this subscriber, so a
        // state already handled is not handled again.
        vm.selectSubscribe(this, SubmitCompanyInfoState::submit, UniqueOnly("submit")) {

            it.isLoading { submitDialog.show() }
            it.isComplete { submitDialog.dismiss() }
            it.isSuccess { _: Any -> // the submit stream hands on a bare Any (handle() with null data)
                QuActivityManager.INSTANCE.finishActivity()
                Router.instance.build("auth/orgVerifyAmount")
                    .go(this)
            }
            it.isFail { err ->
                showToast(err.message ?: "未知异常")
            }
        }
    }

    private fun handleBackPress() {
        // `withState` reads the view model's current state synchronously.
        withState(vm) {
            if (it.isInputEmpty) {
                QuActivityManager.INSTANCE.finishActivity()
            } else {
                // With input present, leaving needs confirmation, and the activity finishes only
                // from the dialog's confirm callback.
                createCommonDialog(
                    "确认退出",
                    "退出后，认证信息不保留，是否确认退出？"
                ) {
                    QuActivityManager.INSTANCE.finishActivity()
                }.show()
            }
        }
    }


    /**
     * The view model is created on first access, which happens in `initWidget`.
     */
    private val vm: SubmitCompanyInfoVM by viewModel()
}
