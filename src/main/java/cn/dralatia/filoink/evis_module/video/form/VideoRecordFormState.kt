/*
 * Holds the entered form name and the async request whose success value is the recording URL.
 */
package cn.dralatia.filoink.evis_module.video.form

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class VideoRecordFormState(
    val name: String = "",
    val request: Async<String> = Uninitialized
) : MvRxState
