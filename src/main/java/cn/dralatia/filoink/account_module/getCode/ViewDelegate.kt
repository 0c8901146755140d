/*
 * Drives a screen where the user enters a phone number or an email to request a code, depending on
 * the routed "action" argument. On view creation it wires up the app bar, the input widget and the
 * button, then copies the action into the ViewModel state. Each callback fetches that ViewModel
 * again through of(activity, ...). Observers turn state into the title, the input setup and
 * whether the button is enabled. When the submit request succeeds, the entered content and the
 * action are routed to "code_verify".
 */
package cn.dralatia.filoink.account_module.getCode

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.dralatia.android.qumvvmlite.of
import cn.dralatia.android.qumvvmlite.view.BaseDelegate
import cn.dralatia.android.qumvvmlite.viewmodel.Async
import cn.dralatia.android.qumvvmlite.viewmodel.IState
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.errormanager.ActivitySource
import cn.dralatia.android.quuikit.errormanager.QuErrorManager
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.onBackDefault
import cn.dralatia.filoink.baselib.FLCustomErrorHandler
import cn.dralatia.filoink.baselib.FLCustomErrorParser
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.input.common.FLCommonInputWidget
import cn.dralatia.filoink.baselib.components.input.common.ICommonInput

class ViewDelegate(val activity: FragmentActivity): BaseDelegate<ViewDelegate.State, ViewModel>() {
    data class State (
        val action: String = "@null",
        val content: String = "",
        val request: Async<Any> = Async.Uninitialized
    ): IState {
        val title: String
            get() = when (action) {
                "@reset_pwd" -> "忘记密码"
                "@bind_email" -> "绑定邮箱"
                else -> throw IllegalStateException()
            }

        /**
         * Reset-password uses a phone keyboard with a "+86" country prefix; email binding combines
         * the text class with the email-address variation flag.
         */
        val input: ICommonInput.State
            get() = when (action) {
                "@reset_pwd" -> ICommonInput.State(
                    country = "+86",
                    hint = "请输入手机号",
                    inputType = InputType.TYPE_CLASS_PHONE
                )
                "@bind_email" -> ICommonInput.State(
                    hint = "请输入邮箱",
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                )
                else -> throw IllegalStateException()
            }

        /**
         * Any non-empty text enables the button, whitespace included; "a" has count 1, so it is
         * enabled.
         */
        val isEnabled: Boolean
            get() = content.count() > 0
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_code_fetch, parent, false)
    }

    private val onBack: () -> Unit = onBackDefault

    override fun onViewCreated() {
        (getView(com.dralatia.gdzd.R.id.app_bar) as FLAppBar).setState(IAppbar.State(
            startIcon = Icons.ARROW_LEFT
        ))
        (getView(com.dralatia.gdzd.R.id.app_bar) as FLAppBar).onBack(onBack)
        (getView(R.id.fli_content) as FLCommonInputWidget).stateChanged(onContentChange)
        getView(R.id.btn_get_code).setOnClickListener(submit)
        // Until this copy runs, the state still holds "@null", so reading title or input would
        // throw.
        of(activity, ViewModel::class.java).setState {
            this.copy(action = activity.parse("action"))
        }
    }

    /**
     * Copies every input change into the state content, which drives isEnabled.
     */
    private val onContentChange = { state: ICommonInput.State ->
        of(activity, ViewModel::class.java).setState {
            this.copy(content = state.content)
        }
    }

    private val submit = View.OnClickListener {
        // The action is read from the route again, not from state.
        of(activity, ViewModel::class.java).submit(activity.parse("action"))
    }

    override fun registerObserver() {
        of(activity, ViewModel::class.java).selectSubscribe(activity, State::title) {
            (getView(com.dralatia.gdzd.R.id.tv_title) as TextView).text = it
        }
        of(activity, ViewModel::class.java).selectSubscribe(activity, State::isEnabled) {
            getView(R.id.btn_get_code).isEnabled = it
        }
        of(activity, ViewModel::class.java).selectSubscribe(activity, State::input) {
            (getView(R.id.fli_content) as FLCommonInputWidget).setState(it)
        }
        // The success block reads the current state for content; officeId is always sent as an
        // empty string.
        of(activity, ViewModel::class.java).asyncSubscribe( activity, State::request, null, errorHandler) {
            of(activity, ViewModel::class.java).withState { state ->
                Router.getInstance().build("code_verify").with("content", state.content).with(
                    "action",
                    activity.parse<String>("action")
                ).with("officeId", "").go(activity)
            }
        }
    }

    /**
     * Builds a new activity-bound error pipeline for each failure, parsing with
     * FLCustomErrorParser and handling with FLCustomErrorHandler.
     */
    private val errorHandler = { it: Throwable ->
        QuErrorManager.with(activity).exception().error(it).parser(FLCustomErrorParser(ActivitySource(activity))).handler(FLCustomErrorHandler()).start()
    }
}
