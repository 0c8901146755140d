/*
 * Draws a loading spinner of 12 rounded strokes set around the centre, with opacity rising stroke
 * by stroke, and turns the whole pattern in 30-degree steps. A ValueAnimator produces the step
 * index and invalidates the view, and onDraw turns that index into a canvas rotation. The animator
 * starts when the view is attached or becomes visible. It is cancelled and dropped when the view
 * is detached or hidden. The view is always measured as a square of size pixels, and the stroke
 * width and length are derived from that size.
 */
package cn.dralatia.android.quuikit.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit._reset
import cn.dralatia.android.quuikit.dp2px

class SpinView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Passes the number as a float to dp2px with this view's context; used only for the default
     * size.
     */
    private val getDp: Number.() -> Int = { dp2px(context, this.toFloat()) }

    /**
     * Side length in pixels; the qu_uikit_spin_view_size attribute, or 16 passed through getDp
     * when unset.
     */
    private val size: Int //大小
    private val color: Int //颜色
    /**
     * Current step index from the animator, 0 to 11, read by onDraw.
     */
    private var animatedValue: Int = 0


    private var animator: ValueAnimator? = null
    /**
     * Stores the step and requests a redraw; it is detached before the animator is discarded.
     */
    private val updateListener = ValueAnimator.AnimatorUpdateListener {
        animatedValue = it.animatedValue as Int
        invalidate()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SpinView)
        size = array.getDimensionPixelSize(R.styleable.SpinView_qu_uikit_spin_view_size, 16.getDp())
        // Falls back to opaque white when android:color is unset.
        color = array.getColor(
            R.styleable.SpinView_android_color,
            0xFFFFFFFF.toInt()
        )
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's measure specs, so layout params cannot resize the view.
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //every frame will create a new layer for draw, must restore to save the memory
        val saveLayer: Int = canvas.saveLayer(
            0F,
            0F,
            width.toFloat(),
            height.toFloat(),
            paint
        )
        // Example: step 3 gives 3 * 30 = 90 degrees.
        drawLines(
            canvas,
            /*
             * rotate 30` on each step, 12 steps on all (360`)
             * */
            DEGREE_PER_LINE * animatedValue
        )
        canvas.restoreToCount(saveLayer)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimator()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimator()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Any state other than VISIBLE stops the animator, and since stopAnimator nulls it,
        // showing the view again builds a new one starting from step 0.
        if (visibility == View.VISIBLE) startAnimator()
        else stopAnimator()
    }


    private fun startAnimator() {
        if (animator == null) {
            // Yields step indices 0..11; times DEGREE_PER_LINE this is 0..330 degrees, one full
            // turn every 600 ms.
            animator = ValueAnimator.ofInt(0, LINE_COUNT - 1)
                .apply {
                    addUpdateListener(updateListener)
                    duration = 600
                    repeatMode = ValueAnimator.RESTART
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    start()
                }
        } else if (!animator!!.isStarted) {
            animator?.start()
        }
    }

    /**
     * Listeners are removed before cancel so no late update touches animatedValue; nulling the
     * field lets startAnimator build a fresh animator.
     */
    private fun stopAnimator() {
        animator?.apply {
            removeUpdateListener(updateListener)
            removeAllUpdateListeners()
            cancel()
        }
        animator = null
    }


    private fun drawLines(canvas: Canvas, rotateDegrees: Int) {
        // Integer division: size 48 gives width 4 and length 8; any size below 12 gives a zero
        // stroke width.
        val lineWidth: Int = size / LINE_COUNT //line width
        val lineHeight: Int = size / 6 //line height
        // Paint settings are applied again on every draw, and the alpha is then changed per stroke
        // in the loop.
        paint._reset {
            isAntiAlias = true
            color = this@SpinView.color
            strokeCap = Paint.Cap.ROUND
            strokeWidth = lineWidth.toFloat()
        }

        // rotate canvas for  different frame
        canvas.run {
            //rotate canvas for different frame
            rotate(rotateDegrees.toFloat(), size / 2F, size / 2F)
            // translate canvas
            translate(size / 2F, size / 2F)
            //draw each line
            for (i in 0 until LINE_COUNT) {
                //rotate offset
                rotate(DEGREE_PER_LINE.toFloat())
                // Stroke i=0 gets alpha 21 and i=11 gets 255, so opacity rises around the ring.
                paint.alpha = ((i + 1) * 255f / LINE_COUNT).toInt() //line alpha 0-255
                // Moves out to the edge less half the stroke width, so the round cap stays inside
                // the view; the stroke then runs lineHeight toward the centre, and the later
                // translate returns to the centre so the next rotate pivots there.
                translate(
                    0F,
                    (-size / 2 + lineWidth / 2).toFloat()
                )
                drawLine(0F, 0F, 0F, lineHeight.toFloat(), paint)
                translate(
                    0F,
                    (size / 2 - lineWidth / 2).toFloat()
                )
            }
        }
    }


    companion object {
        private const val LINE_COUNT: Int = 12 //numbers of lines
        private const val DEGREE_PER_LINE: Int = 360 / LINE_COUNT // every step angel
    }
}
