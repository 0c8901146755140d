/*
 * Holds the entered evidence name and the async result of the URL request.
 */
package cn.dralatia.filoink.evis_module.screen.form

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class ScreenRecordFormState(
    val name: String = "",
    val request: Async<String> = Uninitialized
): MvRxState
