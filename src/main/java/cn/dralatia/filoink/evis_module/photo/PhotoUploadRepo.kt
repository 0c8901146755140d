/*
 * Queues photos for upload, attaches a location fix to each one and runs the uploads on a
 * two-thread pool, publishing the task list through LiveData. addFile records a task and requests
 * one location fix; only a fix with a positive latitude lets the task be scheduled, and a failed
 * fix drops the task. taskLoop hands the first unstarted task to the pool. Each finished upload
 * marks its task DONE, lowers the running count and calls taskLoop again, so the queue drains
 * without outside calls. retry requeues finished tasks that have no result, and release cancels
 * location requests, clears the list and shuts the pool down.
 */
package cn.dralatia.filoink.evis_module.photo

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.dralatia.android.qulocation.QuLocation
import cn.dralatia.filoink.baselib.dto.attachment.AttachmentVO
import cn.dralatia.filoink.baselib.http.FileRepository
import cn.dralatia.filoink.net.ProgressRequestBody

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class PhotoUploadRepo : ProgressRequestBody.ProgressCallback {
    private val fileRepo = FileRepository()
    /**
     * Receives copies made by toList after each change, so observers never hold the mutable
     * picList.
     */
    var picListLiveData = MutableLiveData<List<UploadTask>>(emptyList())
    /**
     * Counts tasks handed to the pool that have not finished; taskLoop raises it and each task's
     * doFinally lowers it.
     */
    private val uploadingNum = AtomicInteger(0)
    private val picList = mutableListOf<UploadTask>()
    private var locationDiList = CompositeDisposable()
    /**
     * The thread factory names its threads file_upload_thread_0, file_upload_thread_1 and so on,
     * from its own counter.
     */
    private var pool = Executors.newFixedThreadPool(
        2, object : ThreadFactory {
            private val mThreadId = AtomicInteger(0)
            private val THREAD_NAME_STEM = "file_upload_thread_%d"
            override fun newThread(r: Runnable): Thread {
                val t = Thread(r)
                t.name = String.format(THREAD_NAME_STEM, mThreadId.getAndIncrement())
                return t
            }
        }
    )

    @Synchronized
    fun addFile(file: File, photoTime: Long) {
        val task = UploadTask(file = file, photoTime = photoTime)
        // Tasks are keyed by absolute path, so adding the same file again replaces the old task
        // with a fresh UN_START one instead of adding a duplicate.
        val index = picList.indexOfFirst {
            it.key() == task.key()
        }
        if (index >= 0) {
            picList[index] = task
        } else {
            picList.add(task)
        }
        checkTasksState()
        val disposable = QuLocation
            .Builder(Utils.getApp())
            .onceLocation(true)
            .interval(1000)
            .build()
            .locate()
            .doOnError {
                it.printStackTrace()
                picList.remove(task)
                ToastUtils.showShort("当前手机GPS信号弱 无法获取位置信息")
                checkTasksState()
            }
            .subscribe({
                // A latitude of zero or below is treated as no fix. The photo is dropped and a
                // toast is shown, the same as on error (handled in doOnError above).
                if (it.latitude > 0) {
                    task.lat = it.latitude
                    task.lng = it.longitude
                    // A task becomes eligible for scheduling only after its coordinates are
                    // stored; until then it stays UN_START and can still be removed.
                    taskLoop()
                } else {
                    picList.remove(task)
                    ToastUtils.showShort("当前手机GPS信号弱 无法获取位置信息")
                    checkTasksState()
                }
            }, {})
        // Kept so that release can cancel location requests that are still pending.
        locationDiList.add(disposable)
    }


    @Synchronized
    private fun taskLoop() {
        // Each call starts at most one task and returns early when no task is UN_START. Further
        // tasks start as running uploads finish and call taskLoop again.
        if (uploadingNum.get() <= 2) {
            val loadTask = picList.firstOrNull {
                it.loadState == UN_START
            } ?: return
            uploadingNum.incrementAndGet()
            loadTask.loadState = LOADING
            pool.execute(loadTask)
        }
    }

    /**
     * A failed upload leaves result null because doOnNext never ran, so only those DONE tasks are
     * reset. Successful tasks keep their result and are not uploaded again.
     */
    fun retry() {
        picList.forEach {
            if (it.loadState == DONE && it.result == null) {
                it.loadState = UN_START
            }
        }
        taskLoop()
    }

    private fun checkTasksState() {
        picListLiveData.postValue(getUploadTaskList())
    }

    fun getUploadTaskList() = picList.toList()

    @Synchronized
    fun removeTask(file: File) {
        picList.find {
            file.absolutePath == it.file.absolutePath
        }?.let {
            it.di?.dispose()
            picList.remove(it)
            checkTasksState()
        }
    }

    /**
     * Disposing the CompositeDisposable cancels pending fixes, and any later add to it is disposed
     * at once. shutdownNow interrupts running uploads, and any failure it throws is only printed.
     */
    fun release() {
        locationDiList.dispose()
        picList.clear()
        uploadingNum.set(0)
        kotlin.runCatching {
            pool.shutdownNow()
        }.onFailure {
            it.printStackTrace()
        }
    }

    inner class UploadTask(
        var file: File,
        var loadState: Int = UN_START,
        var di: Disposable? = null,
        var lat: Double? = null,
        var lng: Double? = null,
        var photoTime: Long? = null,
        var result: AttachmentVO? = null
    ) : Runnable {
        fun key() = file.absolutePath
        override fun run() {
            Log.d("PhotoUploadRepo","thread info ${Thread.currentThread().name}")
            // photoTime is always set by addFile, and lat and lng come from the location fix.
            // doFinally runs on success, error or disposal, so the running count always drops and
            // the queue keeps moving.
            fileRepo.uploadPhoto(file, photoTime!!, lat, lng)
                .doOnNext {
                    result = it
                }.doFinally {
                    loadState = DONE
                    uploadingNum.decrementAndGet()
                    taskLoop()
                    checkTasksState()
                }.subscribe({}, { it.printStackTrace() })
        }

        val filePath: String get() = file.absolutePath
    }

    companion object {
        /**
         * A task moves from UN_START to LOADING in taskLoop, then to DONE when its upload ends,
         * whether or not the upload succeeded.
         */
        const val UN_START = -1
        const val LOADING = 0
        const val DONE = 1
    }

    override fun onProgress(progress: ProgressRequestBody.Progress) {

    }

    override fun onError() {
    }
}
