/*
 * Tracks photo uploads for an evidence submission and sends the submission once every upload has
 * an attachment id. setUploadTaskList rebuilds the grid items and re-checks upload state whenever
 * uploads change. submit records the intent to send and starts loading, and checkIfNeedSubmit
 * sends only when no upload failed and every task has a result. A failed upload clears
 * submitImmediate, so submit must be called again to retry.
 */
package cn.dralatia.filoink.evis_module.photo.forensics

import android.util.Log
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.evis_module.photo.BaseEvidenceRepo
import cn.dralatia.filoink.evis_module.photo.PhotoUploadRepo
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.blankj.utilcode.util.DeviceUtils
import com.dralatia.res_lib.CommonRes

class PhotoSubmitVM(state: PhotoSubmitState) : BaseViewModel<PhotoSubmitState>(state) {

    private val repo = BaseEvidenceRepo()

    fun setUploadTaskList(taskList: List<PhotoUploadRepo.UploadTask>) {
        val newList = taskList.map { PhotoItemBinderVO(file = it.file) }.toMutableList<Any>()
        // The add button is appended only while fewer than CommonRes.maxPicNum photos exist, so at
        // the limit no button shows.
        if (newList.size < CommonRes.maxPicNum) newList.add(AddBtnVO())
        setState { copy(photoList = newList, taskList = taskList) }

        withState { st ->
            val oneFailed = st.taskList.any { it.loadState == PhotoUploadRepo.DONE && it.result == null }
            if (oneFailed) {
                // Only an in-flight submit becomes a Fail; otherwise the pending intent is just
                // cancelled.
                if (st.submitReq is Loading) {
                    setState {
                        copy(
                            submitImmediate = false,
                            submitReq = Fail(Throwable("上传失败，请重试"))
                        )
                    }
                } else setState { copy(submitImmediate = false) }
            } else {
                // If submit was called while uploads were still running, this re-check sends the
                // submission once the last result arrives.
                if (st.submitImmediate) checkIfNeedSubmit()
            }
        }
    }

    fun submit() {
        setState { copy(submitImmediate = true, submitReq = Loading()) }
        checkIfNeedSubmit()
    }

    private fun checkIfNeedSubmit() = withState { st ->
        val oneFailed = st.taskList.any { it.loadState == PhotoUploadRepo.DONE && it.result == null }
        if (st.submitImmediate && oneFailed) return@withState

        if (st.submitImmediate) {
            val avIds = mutableListOf<Long>()
            st.taskList.forEach {
                val avId = it.result?.attachmentId ?: return@forEach
                avIds.add(avId)
            }
            // A task still uploading has no attachment id, so the counts differ and sending waits
            // for a later setUploadTaskList call.
            if (avIds.size != st.taskList.size) return@withState

            // On error submitImmediate is cleared so later upload changes do not resend; execute
            // writes each request state into submitReq.
            repo.uploadPhotoEvidence(
                name = st.eviName,
                officeID = st.officeId,
                uuid = DeviceUtils.getAndroidID(),
                photoList = avIds
            )
                .subscribeOnIO()
                .doOnError { setState { copy(submitImmediate = false) } }
                .execute { copy(submitReq = it) }
        }
    }

    fun setName(name: String?) {
        // A null value is ignored, keeping the previous name.
        if (name == null) return
        setState { copy(eviName = name) }
        Log.d("submitPage", "name ${name}")
    }

    fun setOfficeId(id: String?) {
        if (id == null) return
        setState { copy(officeId = id) }
        Log.d("submitPage", "officeId ${id}")
    }
}
