/*
 * Holds the text-evidence form's name, office id and content, plus the submit request's async
 * status, all starting empty.
 */
package cn.dralatia.filoink.evis_module.content

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class EvidenceContentState(
    val name: String = "",
    val officeId: String = "",
    val content: String = "",
    val request: Async<Any> = Uninitialized
) : MvRxState
