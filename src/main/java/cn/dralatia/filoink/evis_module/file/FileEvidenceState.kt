/*
 * Holds the immutable MvRx state for submitting a file as evidence: name, office ID, chosen Uri,
 * resolved file, request status and submit flag.
 */
package cn.dralatia.filoink.evis_module.file

import android.net.Uri
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import java.io.File

data class FileEvidenceState(
    val name: String = "",
    val officeId: String = "",
    val uri: Uri? = null,
    val realFile: File? = null,
    val request: Async<Any> = Uninitialized,
    val submitEnable: Boolean = false
) : MvRxState
