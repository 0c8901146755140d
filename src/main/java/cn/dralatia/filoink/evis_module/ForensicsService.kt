package cn.dralatia.filoink.evis_module

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import cn.dralatia.filoink.R
import cn.dralatia.filoink.evis_module.screen.screenRecord.ForensicsScreenActivity
import cn.dralatia.filoink.evis_module.video.videoRecord.ForensicsVideoRecordActivity
import com.blankj.utilcode.util.ActivityUtils

/**
 * Keeps a running audio, video or screen capture alive while the app is in the background. It is
 * started with startForegroundService once a push is under way (RtmpTimerHelper) and stopped with
 * stopService when the push stops or its screen is destroyed.
 */
class ForensicsService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForeground must follow startForegroundService within the system time limit.
        val notification = createNotification()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startForeground(NOTIFICATION_ID, notification, captureType())
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // A capture cannot be resumed by the system, so the service is not restarted after a kill.
        return START_NOT_STICKY
    }

    /**
     * The capture under way: screen recording needs the media projection type, video recording the
     * camera; all three record the microphone.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun captureType(): Int {
        val activities = ActivityUtils.getActivityList()
        return when {
            activities.any { it is ForensicsScreenActivity } ->
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            activities.any { it is ForensicsVideoRecordActivity } ->
                ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            else -> ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        }
    }

    private fun createNotification() = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.mipmap.ic_notarize_logo)
        .setContentTitle("正在取证")
        .setContentText("取证进行中，结束取证前请勿关闭应用")
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .setContentIntent(launchIntent())
        .also { createChannel() }
        .build()

    /**
     * Tapping the notification brings the app back to the front with its capture screen on top.
     */
    private fun launchIntent(): PendingIntent? {
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return null
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    private fun createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "取证", NotificationManager.IMPORTANCE_LOW)
        )
    }

    companion object {
        private const val CHANNEL_ID = "forensics_capture"
        private const val NOTIFICATION_ID = 1001
    }
}
