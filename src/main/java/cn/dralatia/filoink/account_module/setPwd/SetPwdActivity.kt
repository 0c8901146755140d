/*
 * Screen where the user enters a new password twice. action, mobile, code and officeId come in
 * through the launch intent and are copied into SetPwdViewModel state in initState. Each input
 * pushes its text into state on every change, and the title and the button's enabled flag are
 * drawn from state fields. The complete button, throttled to 1500 ms, checks the input locally and
 * only then calls onComplete. A successful request clears the activity stack and opens main; a
 * failed one goes to the error manager.
 */
package cn.dralatia.filoink.account_module.setPwd

import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.dralatia.android.mvvmlite.MVVMBaseActivity
import cn.dralatia.android.mvvmlite.activityViewModel
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.errormanager.ActivitySource
import cn.dralatia.android.quuikit.errormanager.QuErrorManager
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.onBackDefault
import cn.dralatia.filoink.baselib.FLCustomErrorHandler
import cn.dralatia.filoink.baselib.FLCustomErrorParser
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.input.pwd.FLPwdInputWidget
import cn.dralatia.filoink.baselib.components.input.pwd.IPwdInput
import cn.dralatia.filoink.extensions.isMatchPattern
import cn.dralatia.filoink.extensions.throttleFirstClick
import com.ruffian.library.widget.RTextView

internal class SetPwdActivity : MVVMBaseActivity() {
    override fun provideLayoutId(): Int = R.layout.activity_pwd_common

    /**
     * Lazy, so the view model is fetched on first use rather than while the activity is being
     * constructed.
     */
    private val viewModel: SetPwdViewModel by lazy {
        activityViewModel(this, SetPwdViewModel::class.java)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        findViewById<FLAppBar>(R.id.app_bar).setState(
            IAppbar.State(
                startIcon = Icons.ARROW_LEFT
            )
        )
        findViewById<FLAppBar>(R.id.app_bar).onBack(
            onBackDefault
        )
        findViewById<FLPwdInputWidget>(R.id.pwd1).setState(
            IPwdInput.State(
                hint = "请输入密码"
            )
        )
        // Verification reads pwd1 and pwd2 from state, not from the widgets, so these listeners
        // are what make the typed text count.
        findViewById<FLPwdInputWidget>(R.id.pwd1).stateChanged {
            viewModel.setState {
                copy(pwd1 = it.content)
            }
        }

        findViewById<FLPwdInputWidget>(R.id.pwd2).setState(
            IPwdInput.State(
                hint = "请再次输入密码"
            )
        )
        findViewById<FLPwdInputWidget>(R.id.pwd2).stateChanged {
            viewModel.setState {
                copy(pwd2 = it.content)
            }
        }

        findViewById<RTextView>(R.id.btn_complete).throttleFirstClick(1500L) {
            verifyThenSubmit()
        }
    }

    override fun initState(savedInstanceState: Bundle?) {
        // Stores the submission context from the intent extras named here before the user can
        // press complete.
        viewModel.setState {
            copy(
                action = parse(intent, "action"),
                mobile = parse(intent, "mobile"),
                code = parse(intent, "code"),
                officeId = parse(intent, "officeId")
            )
        }
    }

    override fun observeVM(savedInstanceState: Bundle?) {
        viewModel.selectSubscribe(this, SetPwdState::_title) {
            findViewById<TextView>(R.id.tv_title).text = it
        }
        viewModel.selectSubscribe(this, SetPwdState::_enabled) {
            findViewById<RTextView>(R.id.btn_complete).isEnabled = it
        }
        // Reacts to the request field that onComplete's result is stored in, so submission results
        // arrive here rather than in verifyThenSubmit.
        viewModel.asyncSubscribe(this, SetPwdState::request, succeed = {
            toMain(this)
        }, failed = {
            handleError(it)
        })
    }

    private fun verifyThenSubmit() {
        viewModel.withState {
            Log.d("SetPWd", "currentTime ${System.currentTimeMillis()}")
            // A mismatch is reported and stops here; only pwd1 is format-checked afterwards, since
            // both are then equal.
            if (it.pwd1 != it.pwd2) {
                showToast("两次密码输入不一致")
                return@withState
            }

            // The password must contain at least two of: digit, letter, special character
            var validCount = 0
            // Each pattern also requires a length of 6 to 20, so a password outside that range
            // scores 0. For example, "abc123" matches the digit and letter patterns (2, accepted),
            // "abcdefg" matches only the letter one (1, rejected), and "a1" matches none.
            if (it.pwd1.isMatchPattern("^(?=.*\\d).{6,20}$")) {
                validCount++
            }
            if (it.pwd1.isMatchPattern("^(?=.*[a-zA-Z]).{6,20}$")) {
                validCount++
            }
            // Only these eight symbols count as special characters; others add nothing to
            // validCount.
            if (it.pwd1.isMatchPattern("^(?=.*[!@#$%^&*]).{6,20}$")) {
                validCount++
            }

            if (validCount < 2) {
                showToast("密码格式错误")
                return@withState
            }
            viewModel.onComplete()
        }
    }

    private fun toMain(host: FragmentActivity) {
        // Finishing every activity first, this one included, means back from main cannot return to
        // the password flow.
        QuActivityManager.INSTANCE.finishAllActivity()
        Router.getInstance().build("main").go(host)
    }

    private fun handleError(e: Throwable) {
        // The error is parsed with FLCustomErrorParser bound to this activity as its source, then
        // passed to FLCustomErrorHandler.
        QuErrorManager.with(this).exception().error(e)
            .parser(FLCustomErrorParser(ActivitySource(this)))
            .handler(FLCustomErrorHandler())
            .start()
    }
}
