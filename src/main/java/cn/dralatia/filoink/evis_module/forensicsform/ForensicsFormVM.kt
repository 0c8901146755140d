/*
 * Drives the forensics form. Setters copy edits into ForensicsFormState, and two requests call
 * verify on the user API, subscribed through subscribeOnIO. MvRx execute stores each request's
 * Loading, Success or Fail result in state. initType must run before getRtmpUrl, which otherwise
 * does nothing.
 */
package cn.dralatia.filoink.evis_module.forensicsform

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.photo.BaseEvidenceRepo
import cn.dralatia.filoink.net.QuClient

class ForensicsFormVM(state: ForensicsFormState) : BaseViewModel<ForensicsFormState> (state){
    private val repo = BaseEvidenceRepo()
    private val userApi: UserApi = QuClient.INSTANCE.provideApi(UserApi::class.java)

    fun initType(type: CategoryType) {
        setState { copy(type = type) }
    }

    fun getRtmpUrl() {
        // Reads the state once, so the name and office ID sent are those at call time. With no
        // type set, no request is made.
        withState { state ->
            val type = state.type ?: return@withState

            val single = userApi.verify(type.type)
                .handle()
                .flatMap { repo.getRtmpUrl(state.evidenceName, state.officeID, type) }
                .subscribeOnIO()
            execute(single) { copy(rtmpRequest = it) }
        }
    }

    fun onNameChange(evidenceName: String) {
        setState { copy(evidenceName = evidenceName) }
    }

    fun onOfficeIDChange(officeID: String) {
        setState { copy(officeID = officeID) }
    }

    /**
     * Always verifies for the Photo category, whatever state.type holds, and puts the result in
     * photoCheckReq.
     */
    fun checkPhoto() {
        val single = userApi.verify(CategoryType.Photo.type)
            .handle()
            .subscribeOnIO()
        execute(single) { copy(photoCheckReq = it) }
    }
}
