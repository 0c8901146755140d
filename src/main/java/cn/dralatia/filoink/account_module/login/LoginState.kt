/*
 * Holds the login form's input for two login paths, phone with password and sub-account name with
 * password, plus the last request's async status, and decides when each path's button is enabled.
 */
package cn.dralatia.filoink.account_module.login

import cn.dralatia.filoink.baselib.spf.SpfDelight

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class LoginState(
    val mobile: String = "",
    val subName: String = "",
    val pwd: String = "",
    val subPwd: String = "",
    val token: String = "",
    val request: Async<String> = Uninitialized
) : MvRxState {
    fun isButtonEnable(): Boolean {
        return mobile.isNotEmpty() && pwd.isNotEmpty()
    }

    fun isSubButtonEnable(): Boolean {
        return subName.isNotEmpty() && subPwd.isNotEmpty()
    }

    /**
     * Reads from SpfDelight.INSTANCE rather than from any field here, so its result is not part of
     * this state's data equality.
     */
    fun isLogin(): Boolean {
        return SpfDelight.INSTANCE.state.login.isLogin()
    }
}
