/*
 * Toggles between a reset-deposit button and a countdown label. Clicking the button calls the
 * listener set by onResetBtnClick. startCountDown hides the button and counts down from totalTime
 * seconds. When the count reaches zero, the subscription in di is disposed and the button returns.
 * Until a listener is registered, clicks do nothing.
 */
package cn.dralatia.filoink.account_module.auth.company.verify.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.android.quuikit.richtxt.QuSpan
import cn.dralatia.android.utillib.io2main
import cn.dralatia.filoink.R
import cn.dralatia.filoink.extensions.res2ColorInt

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class ResetAmountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Countdown length in seconds. Ticks are compared against it as Long values.
     */
    private val totalTime = 60
    private var di: Disposable? = null

    private var clickLi: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.view_org_auth_reset_amount, this)
        findViewById<TextView>(R.id.tvCountdown).ifShow { false }

        findViewById<TextView>(R.id.resetAmountBtn).ifShow { true }

        findViewById<TextView>(R.id.resetAmountBtn).setOnClickListener {
            clickLi?.invoke()
        }
    }

    fun onResetBtnClick(li: () -> Unit) {
        clickLi = li
    }

    fun startCountDown() {
        findViewById<TextView>(R.id.tvCountdown).ifShow { true }
        findViewById<TextView>(R.id.resetAmountBtn).ifShow { false }
        // Ticks once per second; when totalTime is reached the reset button is shown again
        Observable.interval(0, 1, TimeUnit.SECONDS).io2main()
                .subscribe {
                    // The interval starts with tick 0, so the label reads 60s first. Tick 60 is
                    // the 61st emission, about 60 seconds later, and that is when the views swap
                    // back.
                    if (it >= totalTime) {
                        di?.dispose()
                        findViewById<TextView>(R.id.tvCountdown).ifShow { false }
                        findViewById<TextView>(R.id.resetAmountBtn).ifShow { true }
                    }
                    // This still runs on the final tick, so the label is left reading 0s while it
                    // is hidden.
                    findViewById<TextView>(R.id.tvCountdown).text = getDisplayText(totalTime - it)
                }.let { di = it }
    }

    private fun getDisplayText(restTime: Long): CharSequence {
        return QuSpan.Builder().append("${restTime}s ").setColor(Color.parseColor("#FF0070CC"))
                .append("后可重新申请打款")
                .setColor(res2ColorInt(R.color.textParagraphColor))
                .create().richTxt()
    }
}
