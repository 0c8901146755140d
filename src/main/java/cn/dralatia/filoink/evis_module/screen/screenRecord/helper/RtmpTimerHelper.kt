/*
 * Links a push-length limit to pusher state. Pusher code 2 starts an RtmpPushTimer of maxTime
 * seconds, and code 3 stops it together with ForensicsService. Each tick goes to handleTicker,
 * which starts that service once per push and, if enabled, shows a warning once when under a
 * minute remains. When the countdown ends, the callback from onTimeFinished runs. Flags are reset
 * on stop and on ON_DESTROY so a later push starts fresh.
 */
package cn.dralatia.filoink.evis_module.screen.screenRecord.helper

import android.content.Intent
import android.os.Build

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import cn.dralatia.android.quuikit.dialog.DialogFactory
import cn.dralatia.android.quuikit.dialog.source.FMSource
import cn.dralatia.filoink.evis_module.ForensicsService
import cn.dralatia.filoink.rtmp.PusherStateListener
import cn.dralatia.filoink.rtmp.TXRtmpPusher

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

class RtmpTimerHelper(val maxTime: Long, lifecycle: Lifecycle, pusher: TXRtmpPusher, val fm: FragmentManager, private val showCountDownDialog: Boolean = false) : LifecycleObserver,
  PusherStateListener {

  private val mRtmpTimer: RtmpPushTimer

  private var mOnOverTime: (() -> Unit)? = null

  private var hasStartForegroundService = false

  private var hasShowTipsDialog = false

  init {
    lifecycle.addObserver(this)
    pusher.addPusherListener(this)

    // The finish lambda reads mOnOverTime only when the timer ends, so onTimeFinished may be
    // called after construction.
    mRtmpTimer = RtmpPushTimer(maxTime, {
      mOnOverTime?.invoke()
    }, false, ticker = this::handleTicker, lifecycle = lifecycle)
  }

  fun onTimeFinished(li: () -> Unit) {
    mOnOverTime = li
  }

  private fun handleTicker(restTime: Long) {
    val restSecond = restTime / 1000
    // restTime is in milliseconds, so 59999 gives 59 and shows the dialog. With a short limit such
    // as maxTime 60, whose countdown is 50000 ms, it fires on the first tick.
    if (restSecond < 60 && !hasShowTipsDialog && showCountDownDialog) {
      hasShowTipsDialog = true
      DialogFactory(FMSource(fm)).createAutoDismissAlertDialog("温馨提示", "本次取证时间仅剩60秒，届时将自动完成取证，请尽快操作", "我知道了", listener = { it.dismiss() }).show()
    }
    LogUtils.dTag("RtmpTimerHelper", "restSecond $restSecond")

    // The service starts on the first tick rather than on code 2. The flag keeps later ticks from
    // starting it again and is cleared when the push stops and in onDestroy.
    if (!hasStartForegroundService) {
      hasStartForegroundService = true
      startForService()
    }
  }

  override fun onStateChange(code: Int, value: Any?) {
    when (code) {
      // push started
      2 -> {
        mRtmpTimer.startTimer()
        // Reset so each new push can warn once again.
        hasShowTipsDialog = false
      }
      // push stopped
      3 -> {
        mRtmpTimer.stopTimer()
        stopForService()
        hasShowTipsDialog = false
        hasStartForegroundService = false
      }
    }
  }


  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    // Stops the timer directly. The timer also observes the lifecycle, and a second stopTimer call
    // is harmless because the timer is already null by then.
    mRtmpTimer.onDestroy()
    hasShowTipsDialog = false
    hasStartForegroundService = false
    stopForService()
  }

  private fun startForService() {
    val intent = Intent(Utils.getApp(), ForensicsService::class.java)
    // Android O and later need startForegroundService to launch a service meant for the
    // foreground. Older versions use startService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Utils.getApp().startForegroundService(intent)
    } else {
      Utils.getApp().startService(intent)
    }
  }

  private fun stopForService() {
    val intent = Intent(Utils.getApp(), ForensicsService::class.java)
    Utils.getApp().stopService(intent)
  }

}
