/*
 * A started-and-bound service that keeps a single PhotoUploadRepo for as long as the service lives
 * and hands it to clients through an in-process binder. onStartCommand copies the evidence name
 * and office id from each start intent into that binder. onBind returns the same binder instance,
 * so every bound client shares one repository and its task list. Binder methods forward added
 * files, removals and retries to the repository, and destroying the service releases it.
 */
package cn.dralatia.filoink.evis_module.photo.camera

import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.dralatia.filoink.evis_module.photo.PhotoUploadRepo
import com.blankj.utilcode.util.LogUtils
import java.io.File

class ForensicsPhotoUploadService : Service() {
    companion object {
        const val ARG_EVI_NAME = "evi_name"
        const val ARG_OFFICE_ID = "office_id"
        const val ARG_SMS_CODE = "ARG_SMS_CODE"

    }

    /**
     * Holds the state that clients and start intents share. A missing or blank extra leaves the
     * earlier value in place.
     */
    class MyBinder : Binder() {
        private var evidenceName = ""
        val repo = PhotoUploadRepo()
        var officeId = ""
            private set

        /**
         * A null intent changes nothing. Each extra is checked on its own, so an intent that
         * carries only the name keeps the office id from an earlier start.
         */
        fun getNameFromIntent(intent: Intent?) {
            val name = intent?.getStringExtra(ARG_EVI_NAME)
            if (!name.isNullOrBlank()) {
                evidenceName = name
            }
            val office = intent?.getStringExtra(ARG_OFFICE_ID)
            if (!office.isNullOrBlank()) {
                officeId = office
            }
        }

        val name: String get() {
            return evidenceName
        }

        /**
         * Unlike getNameFromIntent, this sets the name unconditionally, even to a blank string.
         */
        fun reInit(name: String) {
            evidenceName = name
        }

        fun addFile(file: File, photoTime: Long) {
            LogUtils.d("photoTime ," + photoTime)
            repo.addFile(file, photoTime)
        }

        fun removeFile(file: File) {
            repo.removeTask(file)
        }


        val uploadTaskLists: List<PhotoUploadRepo.UploadTask> get() {
            return repo.getUploadTaskList()
        }


        val picListLiveData: MutableLiveData<List<PhotoUploadRepo.UploadTask>> get() {
            return repo.picListLiveData
        }

        fun onDestroy() {
            repo.release()
        }

        fun retry() {
            repo.retry()
        }

    }

    /**
     * Created once for each service instance, so onBind and onStartCommand both work on this one
     * repository.
     */
    private val myBinder = MyBinder()


    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        Log.d("ServiceHelper", "onRebind")
    }

    override fun bindService(service: Intent?, conn: ServiceConnection, flags: Int): Boolean {
        Log.d("ServiceHelper", "bindService")
        return super.bindService(service, conn, flags)
    }


    override fun onBind(intent: Intent?): IBinder {
        Log.d("ServiceHelper", "onBind")
        return myBinder
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        myBinder.getNameFromIntent(intent)
        LogUtils.d("onStartCommand", "name " + intent?.getStringExtra(ARG_EVI_NAME))
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The repository is released after the framework teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        myBinder.onDestroy()
    }

}
