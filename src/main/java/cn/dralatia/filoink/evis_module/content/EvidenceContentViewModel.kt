/*
 * Drives the text-evidence submit screen: the three change handlers copy typed input into state.
 * submit first calls verify for the content category, and only after verify emits does it upload
 * the captured fields along with the device's Android ID.
 */
package cn.dralatia.filoink.evis_module.content

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.photo.BaseEvidenceRepo
import cn.dralatia.filoink.net.QuClient

import com.blankj.utilcode.util.DeviceUtils

class EvidenceContentViewModel(initialState: EvidenceContentState) :
    BaseViewModel<EvidenceContentState>(initialState) {
    private val repo = BaseEvidenceRepo()
    private val userApi = QuClient.INSTANCE.provideApi(UserApi::class.java)

    fun onNameChanged(name: String) {
        setState { copy(name = name) }
    }

    fun onContentChange(content: String) {
        setState { copy(content = content) }
    }

    fun onOfficeIDChange(id: String) {
        setState { copy(officeId = id) }
    }

    fun submit() {
        // State is read once here, so edits made after submit is called are not part of this
        // upload.
        withState { oldState ->
            val observable = userApi.verify(CategoryType.Content.type)
                .handle()
                .flatMap {
                    repo.uploadContentEvidence(
                        oldState.name,
                        oldState.officeId,
                        oldState.content,
                        DeviceUtils.getAndroidID()
                    )
                }
            // execute feeds the chain's Loading, Success or Fail status into request, which the
            // screen can observe.
            execute(observable.subscribeOnIO()) { copy(request = it) }
        }
    }


}
