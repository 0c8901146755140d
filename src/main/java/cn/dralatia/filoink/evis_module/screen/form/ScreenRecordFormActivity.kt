/*
 * Shows a form for screen-recording evidence and, once a valid name is entered, fetches a URL and
 * opens the recording screen with it. The name field pushes each edit into the view model, and the
 * view model's state then drives both the app bar's fourth flag and the request lifecycle.
 * Submitting validates the name and asks for location permission; the request starts from the
 * permission helper's callback. The request's loading, completion, success and failure states each
 * map to one UI step.
 */
package cn.dralatia.filoink.evis_module.screen.form

import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.form.FLTextFormWidget
import cn.dralatia.filoink.baselib.components.form.IFormInput
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.evis_module.audio.ForensicsPermissionHelper
import cn.dralatia.filoink.evis_module.photo.BaseEvidenceRepo
import cn.dralatia.filoink.evis_module.photo.forensics.view.ForensicsTipsView
import cn.dralatia.filoink.evis_module.screen.screenRecord.ForensicsScreenActivity
import cn.dralatia.filoink.extensions.isMatchPattern
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.lifecycleAwareLazy
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.StringUtils
import com.dralatia.res_lib.CommonRes

class ScreenRecordFormActivity: BaseActivity() {

    /**
     * Built on first access. The intent's mvrx:arg extra, which may be null, becomes the initial
     * argument, and the class name is the key, so repeated lookups in this activity return the
     * same view model.
     */
    private val viewModel: ScreenRecordFormViewModel by lifecycleAwareLazy(this) {
        val arg = intent.extras?.get("mvrx:arg")
        MvRxViewModelProvider.get(
            ScreenRecordFormViewModel::class.java, ScreenRecordFormState::class.java, ActivityViewModelContext(this, arg), ScreenRecordFormViewModel::class.java.name
        )
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_forensics_screen_record_form
    }

    override fun initWidget() {
        // appbar
        findViewById<FLAppBar>(R.id.app_bar).run {
            // The fourth flag starts false; observeVM later replaces this state with one whose
            // flag tracks whether the name is non-empty.
            setState(
                IAppbar.State(
                    Icons.ARROW_LEFT,
                    "录屏取证",
                    "开始",
                    false
                )
            )
            onBack { finish() }
            onSubmit {
                submit()
            }
        }

        // Falls back to an empty string when the fee rules or their screen entry are absent.
        findViewById<ForensicsTipsView>(R.id.feeTips).renderTips(CommonRes.feeRules?.screen?.descp ?: "")
        // form
        findViewById<FLTextFormWidget>(R.id.forensics_type).run {
            setState(IFormInput.State(
                title = "取证类型",
                content = "录屏取证"
            ))
        }

        findViewById<FLTextFormWidget>(R.id.forensics_name).run {
            setState(IFormInput.State(
                title = "取证名称",
                hint = "请输入取证名称",
            ))
            // Every edit is forwarded, so the state's name follows the field and feeds both the
            // app bar flag and submit().
            contentChanged {
                viewModel.onNameChange(it)
            }
        }
    }

    override fun observeVM() {
        // Rebuilds the whole app bar state on each name change; for example, typing one character
        // flips the flag from false to true, and clearing the field flips it back.
        viewModel.selectSubscribe(this, ScreenRecordFormState::name) {
            findViewById<FLAppBar>(R.id.app_bar).run {
                setState(
                    IAppbar.State(
                        Icons.ARROW_LEFT,
                        "录屏取证",
                        "开始",
                        it.isNotEmpty()
                    )
                )
            }
        }

        // The branches run in this order: the dialog is shown while loading and dismissed on
        // completion, before the success branch navigates or the failure branch reports the error.
        viewModel.selectSubscribe(this, ScreenRecordFormState::request) { req ->
            req.isLoading {
                progressDialog.show()
            }
            req.isComplete {
                progressDialog.dismiss()
            }
            req.isSuccess {
                toScreenRecord(it)
            }
            req.isFail {
                handleError(it)
            }
        }
    }

    /**
     * Created once on first use and reused for every later load.
     */
    private val progressDialog by lazy {
        createProgressDialog("加载中...")
    }

    private fun ifDropFormData() {
        withState(viewModel) { oldState ->
            if (oldState.name.isEmpty()) {
                finish()
            } else {
                createCommonDialog("确认退出", "退出后，该录屏取证将无法保留，是否确认退出？") {
                    finish()
                }.show()
            }
        }
    }

    private fun toScreenRecord(url: String) {
        // Hands the URL from a successful request to the recording screen's route.
        ForensicsScreenActivity.route(url).go(this)
    }

    private fun submit() {
        // Reads the current name synchronously from view model state rather than from the widget.
        val name = withState(viewModel) { it.name }
        // An invalid name shows the string resource as a toast and returns before any permission
        // prompt or request.
        if (!name.isMatchPattern(BaseEvidenceRepo.REGEX_NAME)) {
            val txt = StringUtils.getString(R.string.forensics_name_error)
            showToast(txt)
            return
        }

        // 权限检测
        ForensicsPermissionHelper.requestLocation(this, closeActivityWhenDeny = false) {
            // Runs inside the helper's callback, so the URL request waits for the location step;
            // closeActivityWhenDeny is false, so the form is not asked to close on denial.
            viewModel.requestRtmpUrl()
        }
    }


    companion object {

        const val PATH = "screen_record_form"
    }
}
