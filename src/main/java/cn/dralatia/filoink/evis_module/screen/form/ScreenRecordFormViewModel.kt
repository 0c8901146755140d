/*
 * Keeps the screen-record form's name in state and, on request, fetches the device location and
 * submits the name, an empty string, the Android ID, the coordinates and the screen category type
 * through BaseRtmpRepo, storing the async result in request.
 */
package cn.dralatia.filoink.evis_module.screen.form

import cn.dralatia.android.utillib.observeOnIO
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.evis_module.category.CategoryType
import com.blankj.utilcode.util.DeviceUtils

class ScreenRecordFormViewModel(state: ScreenRecordFormState) : BaseViewModel<ScreenRecordFormState>(state) {

    private val repository = BaseRtmpRepo()

    fun requestRtmpUrl() = withState {
        // The name is read from the state at call time, so later edits do not change this
        // submission.
        val name = it.name
        execute(repository.getLocation().observeOnIO().flatMap { loc ->
            repository.submit(
                name,
                "",
                DeviceUtils.getAndroidID(),
                loc.latitude,
                loc.longitude,
                CategoryType.Screen.type
            )
        }.subscribeOnIO()) {
            this.copy(request = it)
        }
    }

    fun onNameChange(name: String) {
        setState {
            this.copy(name = name)
        }
    }
}
