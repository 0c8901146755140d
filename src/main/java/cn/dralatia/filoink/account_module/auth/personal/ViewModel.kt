/*
 * Keeps the personal verification form's name and ID card number in view state, and can pick an
 * image through the camera or the picker before submitting. The camera path first asks for runtime
 * permissions and only opens the picker once they are granted. Picker results and the submit call
 * both go through execute, which stores them in state as Async values. The caller's asyncSetter
 * decides which state field receives a picked image path.
 */
package cn.dralatia.filoink.account_module.auth.personal

import android.app.Application

import androidx.fragment.app.FragmentActivity

import cn.dralatia.android.quimagepicker.MediaType
import cn.dralatia.android.quimagepicker.imagePicker
import cn.dralatia.android.qumvvmlite.viewmodel.Async
import cn.dralatia.android.qumvvmlite.viewmodel.BaseViewModel
import cn.dralatia.android.qupermission.permission
import cn.dralatia.android.utillib.io2main
import cn.dralatia.filoink.account_module.MIME_TYPES
import cn.dralatia.filoink.account_module.PERMISSIONS
import cn.dralatia.filoink.baselib.RuntimeDenied

class ViewModel(application: Application) :
    BaseViewModel<ViewDelegate.State>(application, ViewDelegate.State()) {
    private val repository = SubmitPersonInfoRepo()

    fun nameChange(name: String) {
        setState { copy(name = name) }
    }

    fun idCardNumChange(idCardNum: String) {
        setState { copy(idCardNum = idCardNum) }
    }

    fun requestCamera(
        activity: FragmentActivity,
        asyncSetter: ((ViewDelegate.State, Async<String>) -> ViewDelegate.State)
    ) {
        activity.permission()
            .runtime()
            .permission(PERMISSIONS)
            .denied(RuntimeDenied({ }, { }))
            .granted { useImagePicker(activity, MediaType.Camera, asyncSetter) }
            .start()
    }

    fun useImagePicker(
        activity: FragmentActivity,
        mediaType: MediaType,
        asyncSetter: ((ViewDelegate.State, Async<String>) -> ViewDelegate.State)
    ) {
        // A picked item with a null path is stored as an empty string rather than as a failure.
        execute(activity.imagePicker(MIME_TYPES).goForResult(mediaType), { it.path ?: "" }, asyncSetter)
    }

    fun submit(authType: Int) {
        // withState supplies the current state, so the request carries the latest typed name and
        // ID number, and its Async result is kept in the submit field.
        withState { state ->
            execute(
                repository.submit(state.name, state.idCardNum, authType).io2main(),
                { it },
                { s, a -> s.copy(submit = a) }
            )
        }
    }
}
