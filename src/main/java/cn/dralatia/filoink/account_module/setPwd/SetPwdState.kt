/*
 * Holds the set-password screen's inputs and request status as immutable state, plus derived flags
 * that enable submit and choose a title by action.
 */
package cn.dralatia.filoink.account_module.setPwd

import cn.dralatia.android.mvvmlite.Async
import cn.dralatia.android.mvvmlite.IState

data class SetPwdState(
    val action: String = "@null",

    val mobile: String = "",
    val code: String = "",
    val officeId: String = "",

    val pwd1: String = "",
    val pwd2: String = "",

    val request: Async<String> = Async.Uninitialized
): IState {

    /**
     * Both entries need at least two characters, so "ab" and "cd" enable it.
     */
    val _enabled: Boolean
        get() = pwd1.length >= 2 && pwd2.length >= 2

    val _title: String
        get() = when(action) {
            "@register" -> "设置密码"
            "@reset_pwd" -> "重置密码"
            else -> ""
        }
}
