/*
 * Shows elapsed time by running a long CountDownTimer and writing total minus remaining, in whole
 * seconds, on each tick. startTimer replaces any running timer, and stopTimer cancels it and drops
 * it. Once bindLifeCycle registers the view as an observer, the timer is cancelled on ON_DESTROY.
 */
package cn.dralatia.filoink.evis_module.audio.forensics

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class TimerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), LifecycleObserver {

    private var isLooping: Boolean = false
    private var timer: Timer? = null

    fun startTimer() {
        isLooping = true
        // Cancelling first keeps two timers from writing the text at once.
        timer?.cancel()
        // counts up for at most 30 days
        timer = Timer(2592000000L, 1000)
        timer?.start()
    }

    fun bindLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun stopTimer() {
        isLooping = false
        timer?.cancel()
        timer = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Cancelling here keeps ticks from reaching the view after the lifecycle ends.
        timer?.cancel()
    }


    private inner class Timer(val total: Long, val interval: Long) :
        CountDownTimer(total, interval) {
        override fun onTick(millisUntilFinished: Long) {
            Log.d("timerCount", "current ${total - millisUntilFinished}")

            // Integer division drops milliseconds: with 65,400 ms elapsed, 65 is passed to
            // Long2HHMMSS.
            text = TimeFormat.Long2HHMMSS((total - millisUntilFinished) / 1000)
        }

        override fun onFinish() {

        }
    }


}
