/*
 * Holds the audio record form's entered name and the async result of submitting it.
 */
package cn.dralatia.filoink.evis_module.audio.form

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class AudioRecordFormState(val name: String = "",
                                val request: Async<String> = Uninitialized) : MvRxState {
}
