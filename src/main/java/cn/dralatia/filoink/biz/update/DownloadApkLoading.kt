/*
 * Shows a full-screen, non-cancelable dialog that downloads an APK into the cache directory and
 * launches the install intent once the download finishes. showDialog builds the dialog around a
 * new view and calls start from the dialog's bind callback. start registers the observer on
 * liveData before running the Download. The progress callback updates the bar and, when done,
 * posts the file path, which the observer hands to installApk.
 */
package cn.dralatia.filoink.biz.update

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import cn.dralatia.filoink.baselib.R
import cn.dralatia.filoink.livedata.SingleLiveEvent
import cn.dralatia.filoink.utils.Download
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.Utils
import com.kongzue.dialog.v3.CustomDialog

class DownloadApkLoading @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.dialog_app_update_download_apk, this)
        // A max of 100 matches the percentage computed in the progress callback.
        findViewById<ProgressBar>(R.id.progress).max = 100
    }


    companion object {
        fun showDialog(act: AppCompatActivity, apkUrl: String, owner: LifecycleOwner) {
            CustomDialog
                .build(
                    act, DownloadApkLoading(act)
                ) { dialog, v ->
                    v as DownloadApkLoading
                    v.start(apkUrl, owner)
                }
                .setFullScreen(true)
                .setCancelable(false)
                .setCustomLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .show()
        }
    }

    var liveData = SingleLiveEvent<String>()
    fun start(apkUrl: String, owner: LifecycleOwner) {
        // Every download writes to the same update.apk path in the cache directory.
        val filePath = "${this.context.cacheDir}/update.apk"

        liveData.observe(owner) {
            installApk(it)
        }
        val download = Download(apkUrl, owner.lifecycle, filePath)
        download.setProgressListener { progress, total, done ->
            if (done) {
                // Setting the value passes the path to the observer registered above, which starts
                // installation.
                liveData.value = filePath
            }
            // The percentage is computed in doubles, so 512 of 2048 bytes gives 25.
            findViewById<ProgressBar>(R.id.progress).progress = (progress*1.0 / total*100).toInt()
        }
        download.run()
    }

    private fun installApk(file: String?) {
        if (file == null) {
            return
        }
        val install = IntentUtils.getInstallAppIntent(file)
        // The intent is started from the application object, not from the activity.
        Utils.getApp().startActivity(install)
    }

}
