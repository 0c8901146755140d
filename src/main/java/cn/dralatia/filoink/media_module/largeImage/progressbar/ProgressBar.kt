/*
 * Download bar for a large-image preview: it inflates a layout with an info text and a cancel
 * icon, forwards taps on them to callbacks registered through start and cancel, and setState
 * decides which children show and what the text says for each State.
 */
package cn.dralatia.filoink.media_module.largeImage.progressbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import cn.dralatia.filoink.media_module.R

class ProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until start is called, so a tap on the info text before then does nothing; onCancel
     * works the same way with cancel.
     */
    private var onStart: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null


    sealed class State {
        class IDLE(val title: String = "查看原图") : State()

        class DOWNLOADING(val progress: Float) : State()

        object SUCCEED : State()

        object FAILED : State()
    }

    init {
        inflate(context, R.layout.preview_image_progressbar, this)
    }

    /**
     * The listeners read the callback fields only when tapped, so start and cancel can be
     * registered before or after this runs.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.tv_info).setOnClickListener {
            onStart?.invoke()
        }
        findViewById<AppCompatImageView>(R.id.btn_cancel).setOnClickListener {
            onCancel?.invoke()
        }
    }

    fun setState(state: State) {
        when (state) {
            is State.IDLE -> {
                findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_info).text = state.title
                findViewById<AppCompatImageView>(R.id.btn_cancel).visibility = View.GONE

            }
            is State.DOWNLOADING -> {
                findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                // Progress is a fraction: 0.456 becomes 45.6, toInt truncates it to 45, and the
                // text shows 45%.
                findViewById<TextView>(R.id.tv_info).text =
                    "${(state.progress * 100).toInt()}%"
                findViewById<AppCompatImageView>(R.id.btn_cancel).visibility =
                    View.VISIBLE
            }
            is State.SUCCEED -> {
                // Hides the whole bar; the IDLE and DOWNLOADING branches only change child views
                // and do not make it visible again.
                visibility = View.GONE
            }
            else -> {
            }
        }
    }

    fun start(block: () -> Unit) {
        onStart = block
    }

    fun cancel(block: () -> Unit) {
        onCancel = block
    }
}
