/*
 * Holds the state of a file-evidence submission form in a view model. The name and office id come
 * straight from the UI. A chosen Uri is resolved or copied to a local File on the IO thread, and
 * the init subscription derives submitEnable from those three fields. submit checks the file size,
 * calls the verify endpoint for the file category, uploads through SubmitRepository, and stores
 * the async result in request.
 */
package cn.dralatia.filoink.evis_module.file

import android.net.Uri

import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.net.QuClient

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import com.dralatia.res_lib.CommonRes

import io.reactivex.Observable

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class EvidenceFileVM(state: FileEvidenceState) : BaseViewModel<FileEvidenceState>(state) {
    private val repository: SubmitRepository = SubmitRepository()
    private val userApi = QuClient.INSTANCE.provideApi(
        UserApi::class.java
    )

    init {
        // submitEnable is recomputed on every state change and needs a copied file, a name and an
        // office id.
        subscribe { oldState ->
            setState {
                copy(submitEnable = oldState.realFile != null && oldState.name.isNotEmpty() && oldState.officeId.isNotEmpty())
            }
        }
    }

    fun onNameChange(name: String) {
        setState { copy(name = name) }
    }

    fun onOfficeIDChange(id: String) {
        setState { copy(officeId = id) }
    }

    fun setFileUri(uri: Uri) {
        setState { copy(uri = uri) }
        // uri is set at once, but realFile is set only after the copy on the IO thread
        // finishes, so submitEnable stays false until then.
        Observable.just(uri)
            .map { uri2File(uri) }
            .subscribeOnIO()
            .execute { copy(realFile = it.invoke()) }
    }

    fun submit() {
        // Nothing is sent while no file has been copied yet, and the early return leaves request
        // unchanged.
        withState { oldState ->
            oldState.realFile ?: return@withState
            // The steps run in order: size check, verification, then upload, so an exception in an
            // earlier step stops the later ones.
            Observable.just(oldState)
                .doOnNext {
                    // The file length in bytes is compared with getMaxFileSize(). Because the
                    // check uses >=, a file of exactly that size is rejected as well.
                    if (oldState.realFile!!.length() >= CommonRes.getMaxFileSize()) {
                        throw Throwable("文件上传大小不超过${CommonRes.getMaxFileUploadMB()}MB")
                    }
                }
                .flatMap {
                    // The upload starts only after the verify call for the file category has
                    // passed through handle().
                    userApi.verify(CategoryType.File.type)
                }
                .handle()
                .flatMap {
                    // Values come from the state captured when submit was called, so edits made
                    // during the upload do not change what is sent.
                    repository.submit(
                        oldState.name,
                        oldState.officeId,
                        oldState.realFile!!,
                        DeviceUtils.getAndroidID(),
                        null,
                        null
                    )
                }
                .subscribeOnIO()
                .execute {
                    copy(request = it)
                }
        }
    }

    /**
     * Returns the file UriUtils resolves for the uri; otherwise copies the content into
     * externalCacheDir/delete/<name> and returns that copy.
     */
    private fun uri2File(uri: Uri): File {
        var file: File? = UriUtils.uri2File(uri)
        if (file == null) {
            // The uri has no direct file path, so its content is copied into the external cache dir
            val fileName = repository.getFileNameFromUri(uri, "code")
            // If externalCacheDir is null, the template inserts the text null into the path.
            val saveDir = "${Utils.getApp().externalCacheDir?.absolutePath}/delete"
            val savePath = "$saveDir/$fileName"
            // The name is taken from the uri, so canonical paths are compared before any file is
            // deleted or written, rejecting names that lead outside saveDir.
            if (!isInsideDir(File(saveDir), File(savePath))) {
                throw Throwable("无法访问到当前文件！")
            }
            // Any earlier copy with the same name is removed before a fresh empty file is created.
            FileUtils.delete(savePath)
            FileUtils.createOrExistsFile(savePath)
            val parcelFileDescriptor =
                Utils.getApp().contentResolver.openFileDescriptor(uri, "r")
            // Both streams are closed by use even if the copy throws.
            FileInputStream(parcelFileDescriptor?.fileDescriptor).use { input ->
                FileOutputStream(File(savePath)).use { output ->
                    input.copyTo(output)
                }
            }
            if (savePath.isNotEmpty()) {
                file = File(savePath)
            } else {
                throw Throwable("无法访问到当前文件！")
            }
        }
        return file
    }

    private fun isInsideDir(dir: File, target: File): Boolean {
        // The trailing separator keeps a sibling from matching: base /c/delete/ accepts
        // /c/delete/a.pdf but not /c/deletex/a.pdf.
        val base = dir.canonicalPath + File.separator
        return target.canonicalPath.startsWith(base)
    }
}
