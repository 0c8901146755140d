/*
 * Draws a progress value either as a filled pill-shaped bar or as a stroked ring with an arc, and
 * reads its colours, maximum and stroke width from XML attributes. onMeasure works out the content
 * size inside the padding and has configShape build either the background rectangle or the
 * circle's radius and centre. onDraw then sets up the paints for the current shape and draws the
 * background first and the progress on top. setProgress either redraws at once or runs a
 * ValueAnimator whose frames update animatedValue and invalidate the view.
 */
package cn.dralatia.android.quuikit.progressbar

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.dp2px
import kotlin.math.abs

/**
 * 进度条view
 *      进度模式 圆形 or 圆角矩形
 *      设置进度时可选择是否以动画绘制
 */
class QuProgressbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Milliseconds for a full sweep from 0 to maxValue; startAnimator scales smaller changes
         * down in proportion.
         */
        private const val DURATION = 1000
    }

    /**
     * Content size inside the padding, set in onMeasure; both drawing paths scale the progress
     * against these values.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    /**
     * 圆形模式的半径
     */
    private var circleRadius = 0

    /**
     * 动画值
     * */
    private var animatedValue = 0

    /**
     * 是否正在动画执行
     * */
    private var isAnimating = false

    private val paint: Paint = Paint()
    private val backgroundPaint: Paint = Paint()

    private var shape: Shape = Shape.RoundRect

    private var bgRectF = RectF()
    private var progressRectF = RectF()
    private var arcRectF = RectF()

    private var centrePoint = Point()

    private var progressColor: Int = 0

    private val backgroundColor: Int
    private val maxValue: Int
    private val strokeWidth: Int

    /**
     * The last animator started, kept so that a later setProgress can cancel it part way through.
     */
    private var animator: Animator? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.QuProgressbar)
        progressColor = array.getColor(R.styleable.QuProgressbar_qu_uikit_progress_color, Color.BLUE)
        backgroundColor =
            array.getColor(R.styleable.QuProgressbar_qu_uikit_progress_background_color, Color.GRAY)

        maxValue = array.getInt(R.styleable.QuProgressbar_qu_uikit_progress_max_value, 100)
        strokeWidth = array.getDimensionPixelSize(
            R.styleable.QuProgressbar_qu_uikit_progress_stroke_width,
            getDp(4)
        )


        array.recycle()

        configPaint()
        // This runs during construction, so a new bar animates from 0 to 33 unless the caller sets
        // another value.
        setProgress(33)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Padding is taken out here so that configShape and the draw methods work in content space
        // offset by paddingLeft and paddingTop.
        viewWidth = measuredWidth - paddingLeft - paddingRight
        viewHeight = measuredHeight - paddingTop - paddingBottom

        configShape()

        // The measured size keeps the padding, which the drawing offsets by.
        setMeasuredDimension(viewWidth + paddingLeft + paddingRight, viewHeight + paddingTop + paddingBottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (shape) {
            Shape.RoundRect -> {
                drawRoundRect(canvas)
            }
            Shape.Circle -> {
                drawCircle(canvas)
            }
        }
    }

    private fun configShape() {
        when (shape) {
            Shape.RoundRect -> {
                bgRectF = RectF(
                    paddingLeft.toFloat(), paddingTop.toFloat(),
                    (paddingLeft + viewWidth).toFloat(),
                    (paddingTop + viewHeight).toFloat()
                )
                progressRectF = RectF()
            }
            Shape.Circle -> {
                // The stroke is subtracted because a stroke is centred on its path, which keeps
                // the ring inside the view: a 100×80 content area with stroke 8 gives radius 36,
                // whose outer edge reaches 40.
                circleRadius = (Math.min(viewWidth, viewHeight) - strokeWidth) / 2
                centrePoint = Point(paddingLeft + viewWidth / 2, paddingTop + viewHeight / 2)
            }
        }
    }

    private fun configPaint() {
        when (shape) {
            Shape.RoundRect -> {
                paint.apply {
                    color = progressColor
                    style = Paint.Style.FILL
                }
                backgroundPaint.apply {
                    color = backgroundColor
                    style = Paint.Style.FILL
                }
            }

            Shape.Circle -> {
                paint.apply {
                    color = progressColor
                    style = Paint.Style.STROKE
                    strokeWidth = this@QuProgressbar.strokeWidth.toFloat()
                }
                backgroundPaint.apply {
                    color = backgroundColor
                    style = Paint.Style.STROKE
                    strokeWidth = this@QuProgressbar.strokeWidth.toFloat()
                }
            }
        }
    }

    private fun drawRoundRect(canvas: Canvas) {
        // A corner radius of half the height turns both ends of the bar into semicircles.
        val roundSize = viewHeight / 2f

        // The paints are reset on every draw, so a colour set through setProgressColor appears on
        // the next redraw.
        configPaint()
        canvas.drawRoundRect(bgRectF, roundSize, roundSize, backgroundPaint)

        progressRectF.left = paddingLeft.toFloat()
        progressRectF.top = paddingTop.toFloat()
        // Integer math truncates before the conversion to float: width 200, value 33 and max 100
        // give 6600 / 100 = 66 px of fill.
        progressRectF.right = (paddingLeft + viewWidth * animatedValue / maxValue).toFloat()
        progressRectF.bottom = (paddingTop + viewHeight).toFloat()
        canvas.drawRoundRect(progressRectF, roundSize, roundSize, paint)
    }

    private fun drawCircle(canvas: Canvas) {
        configPaint()
        canvas.drawCircle(
            centrePoint.x.toFloat(),
            centrePoint.y.toFloat(),
            circleRadius.toFloat(),
            backgroundPaint
        )


        arcRectF.apply {
            left = (centrePoint.x - circleRadius).toFloat()
            top = (centrePoint.y - circleRadius).toFloat()
            right = (centrePoint.x + circleRadius).toFloat()
            bottom = (centrePoint.y + circleRadius).toFloat()
        }

        // The arc starts at 270 degrees, the top of the circle, and sweeps clockwise; 33 of 100
        // gives 11880 / 100 = 118 degrees after integer division.
        canvas.drawArc(
            arcRectF, 270f, (animatedValue * 360 / maxValue).toFloat(),
            false, paint
        )
    }

    private fun startAnimator(start: Int, end: Int) {
        ValueAnimator.ofInt(start, end).apply {
            // Going from 0 to 33 with max 100 lasts 33 * 1000 / 100 = 330 ms; abs keeps the
            // duration positive when progress goes down.
            duration = abs((end - start) * DURATION / maxValue).toLong()
            // Each frame copies the animated value into animatedValue and redraws, so onDraw
            // paints the current frame.
            addUpdateListener { valueAnimator ->
                this@QuProgressbar.animatedValue = valueAnimator.animatedValue as Int
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }.also { animator ->
            animator.start()
            this.animator = animator
        }
    }

    fun setProgress(progress: Int, animated: Boolean = true) {
        // Values outside 0..maxValue are dropped, with no change and no error.
        if (progress > maxValue || progress < 0) {
            return
        }

        // A running animation is cancelled so that two animators never write animatedValue at the
        // same time.
        if (isAnimating) {
            isAnimating = false
            animator?.cancel()
        }

        val tmpValue = animatedValue
        // The target is stored at once so that an unanimated redraw shows it; when animated, the
        // animator's updates then move the value from the old one.
        animatedValue = progress

        if (animated) {
            startAnimator(tmpValue, progress)
        } else {
            invalidate()
        }
    }

    /**
     * The colour is only stored here; configPaint copies it into the paint during the next draw.
     */
    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    private fun getDp(dp: Number): Int {
        return context.dp2px(dp.toFloat())
    }

    /**
     * Chooses the geometry, the paint style and the drawing path: RoundRect fills its shapes,
     * while Circle strokes them.
     */
    sealed class Shape {
        object RoundRect : Shape()
        object Circle : Shape()
    }
}
