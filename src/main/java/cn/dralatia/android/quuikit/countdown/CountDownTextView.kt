/*
 * Text view that shows a verification-code resend countdown once start is called. Interval and
 * total are read from XML in whole seconds, defaulting to 1 and 60, and are converted to
 * milliseconds for a SafeCountDownTimer that targets this view. As a result, the view is disabled
 * while the countdown runs and enabled again when it finishes. Each tick rewrites the text as a
 * coloured span, and finishing replaces it with a single highlighted prompt.
 */
package cn.dralatia.android.quuikit.countdown

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.richtxt.QuSpan

class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), CountDownWidget {

    private var timer: SafeCountDownTimer? = null
    private val interval: Int
    private val total: Int
    private val highlight: Int
    private val normal: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CountDownTextView)
        array.apply {
            interval =
                getInt(R.styleable.CountDownTextView_qu_uikit_countdown_widget_interval, 1)
            total =
                getInt(R.styleable.CountDownTextView_qu_uikit_countdown_widget_total, 60)
            highlight = getColor(
                R.styleable.CountDownTextView_qu_uikit_countdown_widget_highlight,
                Color.BLUE
            )
            normal = getColor(
                R.styleable.CountDownTextView_qu_uikit_countdown_widget_normal,
                Color.GRAY
            )
        }
        array.recycle()
    }

    override fun start() {
        // Cancelling the previous timer first keeps two countdowns from writing the text at once;
        // a restart begins again from the full total.
        timer?.cancel()
        timer = createTimer()
        timer?.start()
    }

    private fun createTimer(): SafeCountDownTimer {
        return SafeCountDownTimer.Builder(this)
            .setInterval(interval * 1000L)
            .setTotal(total * 1000L)
            .onTick { millisUntilFinished ->
                this.text = QuSpan.Builder()
                    .append((millisUntilFinished / 1000).toString())
                    .setColor(highlight)
                    .append(" 秒后重新获取验证码")
                    .setColor(normal)
                    .create()
                    .richTxt()
            }.onFinish {
                this.text = QuSpan.Builder().append("重新获取验证码")
                    .setColor(highlight)
                    .create()
                    .richTxt()
            }.build()
    }
}
