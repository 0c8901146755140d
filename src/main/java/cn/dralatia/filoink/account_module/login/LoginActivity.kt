/*
 * Runs a login screen with two modes: main account (phone plus password) and sub-account (name
 * plus password). Both modes are backed by a MvRx view model. initWidget jumps straight to the
 * main screen if the state already holds a login. Otherwise it makes each input push its edits
 * into the view model and wires the navigation and mode-switch buttons. observeVM drives the
 * progress dialog and navigation from the request result, and re-derives each login button's
 * enabled flag whenever its two fields change.
 */
package cn.dralatia.filoink.account_module.login

import android.view.View
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.input.common.FLCommonInputWidget
import cn.dralatia.filoink.baselib.components.input.common.ICommonInput
import cn.dralatia.filoink.baselib.components.input.pwd.IPwdInput
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {
    private val vm: LoginViewModel by viewModel()
    // Lazy, so the dialog is built on the first loading state and then reused; it is hidden rather
    // than dismissed, so the same instance can show again on a retry.
    private val progressDialog by lazy {
        createProgressDialog("登录中...")
    }

    override fun initWidget() {
        // The early return skips wiring the listeners, because the activity is already finishing.
        if (withState(vm) { it.isLogin() }) {
            toMain()
            return
        }

        //输入事件监听
        fli_phone.setState(
            ICommonInput.State(
                country = "账号",
                hint = "请输入手机号",
                inputType = FLCommonInputWidget.PHONE
            )
        )
        fli_phone.stateChanged { vm.onPhoneChange(it.content) }

        sub_phone.setState(
            ICommonInput.State(hint = "请输入账号", inputType = FLCommonInputWidget.TEXT)
        )
        sub_phone.stateChanged { vm.onSubNameChange(it.content) }

        fli_pwd.setState(
            IPwdInput.State(
                title = "密码",
                hint = "请输入密码"
            )
        )
        fli_pwd.stateChanged { vm.onPwdChange(it.content) }

        sub_pwd.setState(
            IPwdInput.State(
                hint = "请输入密码"
            )
        )
        sub_pwd.stateChanged { vm.onSubPwdChange(it.content) }

        //忘记密码
        forget_pwd.setOnClickListener {
            // Reuses the verification-code route, and the action extra tells it to run the
            // password-reset flow.
            Router.getInstance().build("account/getCode")
                .with("action", "@reset_pwd")
                .go(this)
        }

        //注册
        register.setOnClickListener {
            Router.getInstance().build("register").go(this)
        }

        //登录
        login.setOnClickListener {
            vm.login()
        }

        //子账户登录
        sub_login.setOnClickListener {
            vm.subLogin()
        }

        //切换主账户子账户
        subloginChange.setOnClickListener {
            // Switching modes only toggles visibility, so values already typed stay in the view
            // model.
            subBtnContainer.visibility = View.GONE
            mainContainer.visibility = View.GONE
            subInputContain.visibility = View.VISIBLE
        }

        //返回主账户登录
        subToMain.setOnClickListener {
            subBtnContainer.visibility = View.VISIBLE
            mainContainer.visibility = View.VISIBLE
            subInputContain.visibility = View.GONE
        }
    }

    override fun observeVM() {
        // UniqueOnly keeps a request result from being redelivered when the subscription restarts,
        // so a past success does not navigate to main a second time.
        vm.selectSubscribe(this, LoginState::request, UniqueOnly("loginReq")) {
            it.isLoading {
                progressDialog.show()
            }
            it.isSuccess {
                toMain()
            }
            it.isFail {
                handleError(it)
            }
            // Runs after either success or failure, so the dialog is hidden on both paths.
            it.isComplete {
                progressDialog.hide()
            }
        }

        /***主账户确定键状态监听*/
        vm.selectSubscribe(this, LoginState::mobile, LoginState::pwd) { _, _ ->
            login.isEnabled = withState(vm) { it.isButtonEnable() }
        }

        /***子账户确定键状态监听*/
        vm.selectSubscribe(this, LoginState::subName, LoginState::subPwd) { _, _ ->
            sub_login.isEnabled = withState(vm) { it.isSubButtonEnable() }
        }
    }

    // finish drops the login screen from the back stack, so pressing back from main does not
    // return here.
    private fun toMain() {
        Router.getInstance().build("main").go(this)
        finish()
    }

    override fun getLayoutRes() = R.layout.activity_login
}
