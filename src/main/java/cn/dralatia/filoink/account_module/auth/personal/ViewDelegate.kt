/*
 * Drives the identity form for personal or enterprise verification. Two Input widgets push name
 * and ID number edits into the ViewModel, and State.isEnabled decides whether the app bar's next
 * button is active. Pressing next calls ViewModel.submit. The submit Async is then observed to
 * show a progress dialog, pass failures to QuErrorManager, or on success close this screen and
 * open auth/faceDetect with the returned URL. Each handler fetches the ViewModel through
 * of(activity, ...) instead of keeping a reference.
 */
package cn.dralatia.filoink.account_module.auth.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import cn.dralatia.android.qumvvmlite.of
import cn.dralatia.android.qumvvmlite.view.BaseDelegate
import cn.dralatia.android.qumvvmlite.viewmodel.Async
import cn.dralatia.android.qumvvmlite.viewmodel.IState
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.android.quuikit.errormanager.ActivitySource
import cn.dralatia.android.quuikit.errormanager.QuErrorManager
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.component.Input
import cn.dralatia.filoink.baselib.FLCustomErrorHandler
import cn.dralatia.filoink.baselib.FLCustomErrorParser
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.dto.auth.AuthFaceDetectUrl
import cn.dralatia.filoink.constants.AuthType
import cn.dralatia.filoink.extensions.res2ColorInt

import com.blankj.utilcode.util.KeyboardUtils

class ViewDelegate(
    val activity: FragmentActivity,
    private val authType: Int
) : BaseDelegate<ViewDelegate.State, ViewModel>() {

    /**
     * Any authType other than TYPE_PERSON, including TYPE_NONE, gets the enterprise title.
     */
    private val activityTitle get() = if (authType == AuthType.TYPE_PERSON) "个人认证" else "企业认证"

    // Leaves directly when nothing was entered, otherwise asks for confirmation first
    private val onBack = {
        of(activity, ViewModel::class.java).withState {
            // isEmpty holds only when both fields are empty, so name "" with ID "1" already brings
            // up the confirmation dialog.
            if (it.isEmpty) QuActivityManager.INSTANCE.finishActivity()
            else activity.createCommonDialog(
                "确认退出",
                "退出后，认证信息不保留，是否确认退出？"
            ) {
                QuActivityManager.INSTANCE.finishActivity()
            }.show()
        }
    }

    /**
     * Created once and reused: it is shown when submit starts loading and hidden by both the error
     * and the success handler.
     */
    private val progressDialog: QuDialogFragment = createProgressDialog(activity, "提交中")

    /**
     * Hides the progress dialog first, then hands the throwable to the error manager with the
     * app's own parser and handler.
     */
    private val onErrorHandler = { e: Throwable ->
        progressDialog.hide()
        QuErrorManager.with(activity).exception()
            .error(e)
            .parser(FLCustomErrorParser(ActivitySource(activity)))
            .handler(FLCustomErrorHandler())
            .start()
    }

    /**
     * Closes this screen before routing, passing the returned authUrl and the constructor's
     * authType to auth/faceDetect, then hides the soft keyboard.
     */
    private val submitFinished = { data: AuthFaceDetectUrl ->
        progressDialog.hide()
        QuActivityManager.INSTANCE.finishActivity()
        Router.getInstance().build("auth/faceDetect")
            .with("arg_auth_url", data.authUrl)
            .with("arg_auth_type", authType)
            .go(activity)
        KeyboardUtils.hideSoftInput(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_submit_personal_info, parent, false)
    }

    override fun onViewCreated() {
        initToolbar()
        initInputWidget()
    }

    private fun initInputWidget() {

        // Non-person types get agent wording for both label and hint. The same applies to the ID
        // number field below.
        val nameState = Input.State(
            if (authType == AuthType.TYPE_PERSON) "姓名" else "经办人姓名",
            if (authType == AuthType.TYPE_PERSON) "请输入姓名" else "请输入经办人姓名"
        )

        val idcNumState = Input.State(
            if (authType == AuthType.TYPE_PERSON) "身份证号码" else "经办人身份证号",
            if (authType == AuthType.TYPE_PERSON) "请输入身份证号码" else "请输入经办人身份证号"
        )

        getView<Input>(R.id.name).apply {
            setState(nameState)
            textChange {
                of(activity, ViewModel::class.java).nameChange(it)
            }
        }

        getView<Input>(R.id.idcard_num).apply {
            textChange {
                of(activity, ViewModel::class.java).idCardNumChange(it)
            }
            setState(idcNumState)
        }
    }

    private fun initToolbar() {
        getView<FLAppBar>(com.dralatia.gdzd.R.id.app_bar).setState(
            IAppbar.State(
                Icons.ARROW_LEFT,
                activityTitle,
                "下一步",
                false
            )
        )
        getView<FLAppBar>(com.dralatia.gdzd.R.id.app_bar).submitView.setTextColor(R.color.textSecondaryColor.res2ColorInt())
        getView<FLAppBar>(com.dralatia.gdzd.R.id.app_bar).apply {
            onBack(onBack)
            onSubmit {
                // This local shadows the constructor's authType: it is re-read from the intent as
                // an Int extra and falls back to TYPE_NONE when missing.
                val authType = activity.intent.getIntExtra(SubmitPersonalInfoActivity.AUTH_TYPE, AuthType.TYPE_NONE)
                of(activity, ViewModel::class.java).submit(authType)
            }
        }
    }

    /**
     * Starts with empty fields and an Uninitialized submit. isEnabled needs both fields non-empty,
     * so name "A" with ID "" stays disabled.
     */
    data class State(
        val name: String = "",
        val idCardNum: String = "",
        val submit: Async<AuthFaceDetectUrl> = Async.Uninitialized
    ) : IState {
        val isEnabled get() = name.isNotEmpty() && idCardNum.isNotEmpty()
        val isEmpty get() = name.isEmpty() && idCardNum.isEmpty()
    }

    /**
     * Rebuilds the whole app bar state on each isEnabled change, with only the enabled flag
     * varying.
     */
    override fun registerObserver() {
        of(activity, ViewModel::class.java).selectSubscribe(activity,
            State::isEnabled) {
            getView<FLAppBar>(com.dralatia.gdzd.R.id.app_bar).setState(
                IAppbar.State(
                    Icons.ARROW_LEFT,
                    activityTitle,
                    "下一步",
                    it
                )
            )
        }


        // The callbacks run in loading, error and success order: the progress dialog shows, errors
        // go to onErrorHandler, and a result goes to submitFinished.
        of(activity, ViewModel::class.java).asyncSubscribe(activity, State::submit,
            { progressDialog.show() },
            onErrorHandler,
            submitFinished
        )
    }
}
