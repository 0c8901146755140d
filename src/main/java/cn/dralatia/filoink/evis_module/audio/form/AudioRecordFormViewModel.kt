/*
 * Drives the audio record form: onNameChange stores edits in state, and submit sends the current
 * name under the Audio category to the repo, recording the async result in request.
 */
package cn.dralatia.filoink.evis_module.audio.form

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.photo.BaseEvidenceRepo

class AudioRecordFormViewModel(initialState: AudioRecordFormState): BaseViewModel<AudioRecordFormState>(initialState) {

    private val repo = BaseEvidenceRepo()

    fun submit() {
        // Reads state at call time, so submit sends whatever name onNameChange last stored.
        withState {
            state ->
            execute(repo.getRtmpUrl(state.name, "", CategoryType.Audio).subscribeOnIO()) {
                copy(request = it)
            }
        }
    }

    fun onNameChange(name: String) {
        setState {
            copy(name = name)
        }
    }
}
