/*
 * Verifies a code that was sent to the address carried in the launching intent. initState copies
 * the "content", "action" and "officeId" extras into CodeVerifyState, and observeVM then renders
 * the sent-to text and sizes the code widget from that state. Entering a complete code calls
 * verifyCode, and tapping the countdown calls requestCode. Their async results either restart the
 * countdown, route onward through navigation, or go to handleError.
 */
package cn.dralatia.filoink.account_module.verifyCode

import android.os.Bundle
import android.widget.TextView
import cn.dralatia.android.mvvmlite.MVVMBaseActivity
import cn.dralatia.android.mvvmlite.activityViewModel
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.authcode.AuthCodeWidget
import cn.dralatia.android.quuikit.authcode.NumDelegate
import cn.dralatia.android.quuikit.authcode.bind
import cn.dralatia.android.quuikit.authcode.update
import cn.dralatia.android.quuikit.countdown.CountDownTextView
import cn.dralatia.android.quuikit.errormanager.ActivitySource
import cn.dralatia.android.quuikit.errormanager.QuErrorManager
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.FLCustomErrorHandler
import cn.dralatia.filoink.baselib.FLCustomErrorParser
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar

class CodeVerifyActivity : MVVMBaseActivity() {

  private val viewModel: CodeVerifyViewModel by lazy {
    activityViewModel(this, CodeVerifyViewModel::class.java)
  }

  override fun provideLayoutId(): Int {
    return R.layout.activity_verify_code
  }

  override fun initComponents(savedInstanceState: Bundle?) {

    findViewById<FLAppBar>(R.id.app_bar).setState(
      IAppbar.State(
        startIcon = Icons.ARROW_LEFT
      )
    )
    findViewById<FLAppBar>(R.id.app_bar).onBack {
      QuActivityManager.INSTANCE.finishActivity()
    }
    // The completion callback passes the entered code to the view model. The widget's length comes
    // from _count through the subscription in observeVM: 6 for "@bind_email" and 4 for every other
    // action.
    findViewById<AuthCodeWidget>(R.id.auth_code).bind().addDelegate(NumDelegate()).onComplete {
      viewModel.verifyCode(it)
    }.initialize()

    findViewById<CountDownTextView>(R.id.btn_count_down).setOnClickListener {
      viewModel.requestCode()
    }
    // The countdown starts as soon as the screen opens, and it starts again only when
    // requestCodeAsync succeeds.
    findViewById<CountDownTextView>(R.id.btn_count_down).start()
  }

  override fun initState(savedInstanceState: Bundle?) {
    viewModel.setState {
      val content: String = this@CodeVerifyActivity.intent.parse("content")
      val action: String = this@CodeVerifyActivity.intent.parse("action")
      val officeId: String = this@CodeVerifyActivity.intent.parse("officeId")
      this.copy(action = action, content = content, officeId = officeId)
    }
  }

  override fun observeVM(savedInstanceState: Bundle?) {
    viewModel.selectSubscribe(this, CodeVerifyState::content) {
      findViewById<TextView>(R.id.tv_auth_code_sent).text =
        String.format(getString(R.string.auth_code_sent), it)
    }
    viewModel.selectSubscribe(this, CodeVerifyState::_count) {
      findViewById<AuthCodeWidget>(R.id.auth_code).update(it)
    }

    viewModel.asyncSubscribe(this, CodeVerifyState::requestCodeAsync, {
      findViewById<CountDownTextView>(R.id.btn_count_down).start()
    }, {
      handleError(it)
    })

    viewModel.asyncSubscribe(this, CodeVerifyState::verifyCodeAsync, {
      // navigation is given both routes and calls one of them. toPwdSet receives a CodeVerifyState
      // whose verified code is forwarded along with the action and officeId.
      viewModel.navigation(toPwdSet = {
        toPwdSet(it)
      }, bindEmail = {
        bindEmail()
      })
    }, {
      handleError(it)
    })
  }

  private fun toPwdSet(state: CodeVerifyState) {
    QuActivityManager.INSTANCE.finishActivity()
    // content is forwarded under the "mobile" key, and finishActivity runs before the router
    // builds "pwd_set".
    Router.getInstance()
      .build("pwd_set")
      .with("action", state.action)
      .with("mobile", state.content)
      .with("code", state.code)
      .with("officeId", state.officeId)
      .go(this)
  }

  private fun bindEmail() {
    showToast("邮箱绑定成功")
    // Binding finishes the activities managed between the "account/getCode" and "code_verify"
    // routes.
    QuActivityManager.INSTANCE.finishAllByRange("account/getCode", "code_verify")
  }

  private fun handleError(e: Throwable) {
    // Failures of both the request and the verify calls end up here. The error is parsed with this
    // activity as its source and then passed to FLCustomErrorHandler once start runs.
    QuErrorManager.with(this).exception()
      .error(e)
      .parser(FLCustomErrorParser(ActivitySource(this)))
      .handler(FLCustomErrorHandler())
      .start()
  }
}
