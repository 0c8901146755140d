/*
 * Screen state: the typed old and new passwords, the status of the change request and the latest
 * error.
 */
package cn.dralatia.filoink.account_module.modifyPwd

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class ModifyPwdState(
    val oldPwd: String = "",
    val newPwd: String = "",
    val request: Async<Any?> = Uninitialized,
    val errorMsg: ErrorMsg? = null
) : MvRxState {

    val _enabled: Boolean
        get() = oldPwd.isNotEmpty() && newPwd.isNotEmpty();

    /**
     * The default timestamp makes repeated identical messages unequal, so each one is shown.
     */
    data class ErrorMsg(
        val msg: String,
        val timestamp: Long = System.currentTimeMillis()
    )
}
