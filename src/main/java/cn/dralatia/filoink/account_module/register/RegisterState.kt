package cn.dralatia.filoink.account_module.register

import cn.dralatia.android.mvvmlite.Async
import cn.dralatia.android.mvvmlite.IState

/**
 * Immutable registration form state; updates replace it through copy.
 */
data class RegisterState constructor(
        val mobile: String = "",
        val officeId: String = "",
        val accept: Boolean = false,
        val loading: Boolean = false,
        val request: Async<Any> = Async.Uninitialized
): IState {
    /**
     * True only when mobile and officeId are non-empty and accept is true.
     */
    val _enabled: Boolean
        get() {
            return mobile.isNotEmpty() && accept && officeId.isNotEmpty()
        }
}
