/*
 * Holds the chosen office id and the async result of the update request, and derives whether
 * submit is allowed.
 */
package cn.dralatia.filoink.account_module.modifyOffice

import cn.dralatia.filoink.baselib.spf.SpfDelight

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class ModifyOfficeState(val officeId: String = "", val request: Async<Any> = Uninitialized) :
    MvRxState {
    /**
     * True only for a non-empty id that differs from the stored office, so choosing the current
     * office disables submit.
     */
    val _enabled: Boolean
        get() {
            return officeId.isNotEmpty() && officeId != SpfDelight.INSTANCE.state.userInfo.notarOffice.notarOfficeId
        }
}
