/*
 * Immutable MvRx state for photo submission: name and office fields, mixed grid items, an
 * immediate-submit flag, the request's async status, and the upload tasks.
 */
package cn.dralatia.filoink.evis_module.photo.forensics

import cn.dralatia.filoink.evis_module.photo.PhotoUploadRepo

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class PhotoSubmitState(
    val eviName: String = "",
    val officeId: String = "",
    val photoList: List<Any> = emptyList(),
    val submitImmediate: Boolean = false,
    val submitReq: Async<Any> = Uninitialized,
    val taskList: List<PhotoUploadRepo.UploadTask> = emptyList()
) : MvRxState
