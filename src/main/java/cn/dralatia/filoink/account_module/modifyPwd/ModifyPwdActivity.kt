/*
 * Lets the user change their password: the two password inputs push old and new text into
 * ModifyPwdViewModel, and the complete button asks it to submit. observeVM then reacts to
 * ModifyPwdState: the button follows _enabled, a successful request shows a toast and calls close
 * to log out and return to login, a failed one goes to handleError, and any errorMsg is shown as a
 * toast.
 */
package cn.dralatia.filoink.account_module.modifyPwd

import android.util.Log

import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.input.pwd.IPwdInput
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogout
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.extensions.throttleFirstClick

import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import kotlinx.android.synthetic.main.activity_pwd_common.*

class ModifyPwdActivity : BaseActivity() {

    private val vm: ModifyPwdViewModel by viewModel()

    override fun initWidget() {
        app_bar.setState(IAppbar.State(
            startIcon = Icons.ARROW_LEFT
        ))
        app_bar.onBack { finish() }
        tv_title.text = "修改密码"

        pwd1.setState(IPwdInput.State(
            title = "请输入旧密码"
        ))

        pwd1.stateChanged { s: IPwdInput.State ->
            vm.onOldPwdChange(s.content)
        }

        pwd2.setState(IPwdInput.State(
            title = "请输入新密码"
        ))
        pwd2.stateChanged { s: IPwdInput.State ->
            vm.onNewPwdChange(s.content)

        }

        // Taps are throttled with a 1500 ms window, so a fast double tap results in a single
        // onComplete call.
        btn_complete.throttleFirstClick(1500L) {
            Log.d("ModifyPwdActivity", System.currentTimeMillis().toString())
            vm.onComplete()
        }
    }

    override fun observeVM() {
        // The button is enabled only while both the old and the new password are non-empty.
        vm.selectSubscribe(this, ModifyPwdState::_enabled) {
            btn_complete.isEnabled = it
        }
        // UniqueOnly keys make each distinct request value handled once, so subscribing again does
        // not repeat the toast or the logout.
        vm.selectSubscribe(this, ModifyPwdState::request, UniqueOnly("request")) {
            it.isSuccess {
                showToast("密码修改成功")
                close()
            }
            it.isFail {
                handleError(it)
            }
        }

        vm.selectSubscribe(this, ModifyPwdState::errorMsg, UniqueOnly("errorMsg")) {
            // Null means there is no pending error.
            if (it == null) return@selectSubscribe
            showToast(it.msg)
        }
    }

    // Logs out, clears the activity stack and returns to the login screen
    fun close() {
        SpfDelight.INSTANCE.dispatch(OnLogout)
        QuActivityManager.INSTANCE.finishAllActivity()
        Router.getInstance().build("login").go(this)
    }

    override fun getLayoutRes(): Int = R.layout.activity_pwd_common
}
