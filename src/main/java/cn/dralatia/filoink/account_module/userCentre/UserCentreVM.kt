/*
 * Turns user-centre actions into Rx chains whose progress lands in UserCentreState through execute
 * or setState. An avatar change runs the picker, the crop route, the upload and a profile refetch
 * in that order, with showUploadAvatarLoading set meanwhile. Cache clearing and list building
 * share one image loader, so the listed cache size and the clear act on the same cache.
 */
package cn.dralatia.filoink.account_module.userCentre

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import cn.dralatia.android.mvvmlite.update
import cn.dralatia.android.quimagepicker.MediaType
import cn.dralatia.android.quimagepicker.imagePicker
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.imageloader.QuImageLoader
import cn.dralatia.android.utillib.io2main
import cn.dralatia.android.utillib.observeOnIO
import cn.dralatia.android.utillib.observeOnMain
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.account_module.MIME_TYPES
import cn.dralatia.filoink.account_module.userCentre.delegate.ClearDelegate
import cn.dralatia.filoink.account_module.userCentre.repository.Repository
import cn.dralatia.filoink.baselib.dto.ProfileResponse
import cn.dralatia.filoink.baselib.http.FileRepository
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.action.OnLogout
import cn.dralatia.filoink.baselib.spf.reducer.OnAuth
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import com.airbnb.mvrx.Success
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit

class UserCentreVM(state: UserCentreState) : BaseViewModel<UserCentreState>(state) {

    private val repository: Repository = Repository(FileRepository())
    private val imageLoader = QuImageLoader.Builder(BaseApp.INSTANCE).create()

    /**
     * Runs on each resume; the fetched auth info is dispatched as OnAuth, and the subscription is
     * disposed when the view model is cleared.
     */
    fun onResume() {
        disposeOnClear(
            repository.getAuthInfo()
                .io2main()
                .subscribe { SpfDelight.INSTANCE.dispatch(OnAuth(it)) }
        )
    }

    fun clearCache() {
        // Items change only on Success; every other Async value just passes into clearCache.
        execute(imageLoader.clearDiskCacheSize().io2main()) {
            copy(
                items = if (it is Success) {
                    // The trailing predicate picks only ClearDelegate.State entries, which is what
                    // makes the cast in the first block hold; their size becomes 0.
                    items.update(
                        {
                            (this as ClearDelegate.State).copy(size = 0L)
                        }) { item ->
                        item is ClearDelegate.State
                    }
                } else {
                    items
                },
                clearCache = it
            )
        }
    }

    fun logout() {
        // interval with take(1) emits a single tick after 3000 ms, so OnLogout is dispatched once,
        // three seconds after the call.
        execute(
            Observable.interval(3000L, TimeUnit.MILLISECONDS).take(1)
                .observeOnMain()
                .doOnNext { SpfDelight.INSTANCE.dispatch(OnLogout) }
        ) {
            copy(logout = it)
        }
    }

    /**
     * Rebuilds the whole list, reading the disk cache size when the reducer runs.
     */
    fun syncProfile(profile: ProfileResponse) {
        setState {
            copy(
                items = repository.getDataList(profile, imageLoader.getDiskCacheSize())
            )
        }
    }

    fun requestCamera(activity: FragmentActivity) {
        useImagePicker(activity, MediaType.Camera)
    }

    fun useImagePicker(activity: FragmentActivity, mediaType: MediaType) {
        execute(
            imagePicker(activity, MIME_TYPES).goForResult(mediaType)
                .toImageCrop(activity)
                .observeOnIO()
                .upgradeAvatar()
        ) {
            copy(upgradeAvatar = it)
        }
    }

    /**
     * Each Uri opens the image_crop route under the "uri" key; the result intent's "crop_image"
     * extra is parsed into the File to upload.
     */
    private fun Observable<Uri>.toImageCrop(activity: FragmentActivity): Observable<File> {
        return compose { result ->
            result.flatMap { uri ->
                Router.instance.build("image_crop")
                    .with("uri", uri)
                    .goForResult(activity)
                    .map { intent -> intent.parse<File>("crop_image") }
            }
        }
    }

    /**
     * The flag turns on for each emitted file and off in doFinally, which also runs on error or
     * disposal; the state receives the refetched profile, not the upload result.
     */
    private fun Observable<File>.upgradeAvatar(): Observable<ProfileResponse> {
        return doOnNext { setState { copy(showUploadAvatarLoading = true) } }
            .flatMap { repository.upgradeAvatar(it) }
            .flatMap { repository.getProfile() }
            .doFinally { setState { copy(showUploadAvatarLoading = false) } }
    }
}
