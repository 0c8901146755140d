/*
 * Wraps a CountDownTimer that runs for maxRtmpSeconds minus ten seconds. Each second it reports
 * the remaining milliseconds to ticker, and it calls onTimerFinished when the time runs out.
 * Callers drive startTimer and stopTimer, and ON_DESTROY of the given lifecycle also stops the
 * timer.
 */
package cn.dralatia.filoink.evis_module.screen.screenRecord.helper

import android.os.CountDownTimer
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import java.util.concurrent.atomic.AtomicBoolean

class RtmpPushTimer(
    val maxRtmpSeconds: Long = -1,
    private val onTimerFinished: () -> Unit,
    var isOverTime: Boolean = false,
    private val ticker: (Long) -> Unit,
    lifecycle: Lifecycle
) : LifecycleObserver {

    var rtmpTimer: InnerCountDownTimer? = null

    private val MIN_RTMP_TIME = 3 * 1000L

    private val canStopRtmp = AtomicBoolean(false)

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Restarts the countdown. A timer left from an earlier start is cancelled and reused rather
     * than rebuilt, because only stopTimer clears it.
     */
    fun startTimer() {
        val totalTime = getTotalTime()
        // A negative total becomes a zero-length countdown. For example, the default -1 gives
        // -11000 and so 0.
        val startTime = if (totalTime < 0) 0L else totalTime
        isOverTime = false
        rtmpTimer?.cancel()
        if (rtmpTimer == null) {
            rtmpTimer = InnerCountDownTimer(startTime, 1000)
        }
        rtmpTimer?.start()
        canStopRtmp.set(false)
    }

    fun stopTimer() {
        rtmpTimer?.cancel()
        rtmpTimer = null
        canStopRtmp.set(true)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        stopTimer()
    }

    inner class InnerCountDownTimer(totalTime: Long, tickTime: Long) : CountDownTimer(totalTime, tickTime) {
        override fun onFinish() {
            isOverTime = true
            onTimerFinished()
        }

        override fun onTick(t: Long) {
            // Elapsed time is total minus remaining. With maxRtmpSeconds 300 the total is 290000
            // ms, so at t = 286000 the elapsed time is 4000 and canStopRtmp becomes true.
            if (getTotalTime() - t > MIN_RTMP_TIME) {
                canStopRtmp.set(true)
            } else {
                canStopRtmp.set(false)
            }
            Log.d("onTick", "now ${(getTotalTime() - t ) /1000}")
            ticker(t)
        }
    }

    private fun getTotalTime() = maxRtmpSeconds * 1000 - 10 * 1000
}
