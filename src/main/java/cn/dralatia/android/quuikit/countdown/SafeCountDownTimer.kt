/*
 * CountDownTimer that drives a view through a weak reference and optional tick and finish
 * callbacks. Building the timer disables the target at once. Each tick and the finish are dropped
 * if the view has been collected; otherwise, after the finish callback runs, the view is enabled
 * again. Instances come only from the Builder, whose defaults are 60 seconds with one-second
 * ticks.
 */
package cn.dralatia.android.quuikit.countdown

import android.os.CountDownTimer
import android.view.View
import java.lang.ref.WeakReference

class SafeCountDownTimer private constructor(
    total: Long,
    interval: Long,
    target: View,
    private val onTick: ((millisUntilFinished: Long) -> Unit)?,
    private val onFinish: (() -> Unit)?
) : CountDownTimer(total, interval) {

    private val refTarget = WeakReference(target)

    class Builder(val target: View) {

        fun setTotal(total: Long): Builder {
            this.total = total
            return this
        }

        fun setInterval(interval: Long): Builder {
            this.interval = interval
            return this
        }

        fun onFinish(onFinish: (() -> Unit)): Builder {
            this.onFinish = onFinish
            return this
        }

        fun onTick(onTick: ((millisUntilFinished: Long) -> Unit)): Builder {
            this.onTick = onTick
            return this
        }

        var total: Long = 60_000L
            private set
        var interval: Long = 1_000L
            private set
        var onTick: ((millisUntilFinished: Long) -> Unit)? = null
            private set
        var onFinish: (() -> Unit)? = null
            private set

        fun build(): SafeCountDownTimer {
            return SafeCountDownTimer(this)
        }
    }

    private constructor(builder: Builder) : this(
        builder.total,
        builder.interval,
        builder.target,
        builder.onTick,
        builder.onFinish
    )

    init {
        // Disabling happens on construction rather than on start, so a timer that is built but not
        // started still leaves the view disabled.
        refTarget.get()?.isEnabled = false
    }

    override fun onTick(millisUntilFinished: Long) {
        refTarget.get() ?: return
        onTick?.invoke(millisUntilFinished)
    }

    override fun onFinish() {
        refTarget.get() ?: return
        onFinish?.invoke()
        // The view is enabled only after the finish callback, so that callback runs while the view
        // is still disabled.
        refTarget.get()?.isEnabled = true
    }
}
