package cn.dralatia.filoink.account_module.verifyCode

import cn.dralatia.android.mvvmlite.Async
import cn.dralatia.android.mvvmlite.IState

data class CodeVerifyState(
  val action: String = "@null", // @register/@reset_pwd/@bind_email
  val content: String = "",
  val officeId: String = "",
  val code: String = "",
  val requestCodeAsync: Async<Any> = Async.Uninitialized,
  val verifyCodeAsync: Async<Any> = Async.Uninitialized
) : IState {

  // size passed to the auth code widget for the current action
  val _count: Int
    get() = when (action) {
      "@register" -> 4
      "@reset_pwd" -> 4
      "@bind_email" -> 6
      else -> 4
    }
}
