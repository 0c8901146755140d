package cn.dralatia.filoink.evis_module.video.form

import cn.dralatia.android.utillib.observeOnIO
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.screen.form.BaseRtmpRepo
import com.blankj.utilcode.util.DeviceUtils

class VideoRecordFormViewModel(state: VideoRecordFormState) : BaseViewModel<VideoRecordFormState>(state) {

    private val repository = BaseRtmpRepo()

    fun requestRtmpUrl() = withState {
        // The name is the one in the state when the request starts.
        val name = it.name
        // One location fix first; its coordinates go with the RTMP request.
        execute(repository.getLocation().observeOnIO().flatMap { loc ->
            repository.submit(
                name,
                "",
                DeviceUtils.getAndroidID(),
                loc.latitude,
                loc.longitude,
                CategoryType.Video.type
            )
        }.subscribeOnIO()) {
            copy(request = it)
        }
    }

    fun onNameChange(name: String) {
        setState {
            copy(name = name)
        }
    }
}
