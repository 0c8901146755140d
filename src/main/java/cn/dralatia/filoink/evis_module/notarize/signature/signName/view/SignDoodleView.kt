package cn.dralatia.filoink.evis_module.notarize.signature.signName.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 手写签名板: the finger draws black strokes; getSignBitmap() gives what is shown, on white.
 */
class SignDoodleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Every stroke since the last reset, one sub-path per touch.
     */
    private val path = Path()

    private var lastX = 0F
    private var lastY = 0F

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 4 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps the pad's touches from scrolling or swiping a parent while signing.
                parent?.requestDisallowInterceptTouchEvent(true)
                path.moveTo(event.x, event.y)
                // A tap alone leaves a dot.
                path.lineTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                // Quadratic segments through the midpoints smooth the stroke.
                path.quadTo(lastX, lastY, (lastX + event.x) / 2, (lastY + event.y) / 2)
            }
            MotionEvent.ACTION_UP -> path.lineTo(event.x, event.y)
            else -> return false
        }
        lastX = event.x
        lastY = event.y
        invalidate()
        return true
    }

    /**
     * 清除签名, so the user can sign again.
     */
    fun resetSign() {
        path.reset()
        invalidate()
    }

    /**
     * The pad as shown, at its size on screen. The ground is white, since the upload is a JPEG,
     * which has no transparency.
     */
    fun getSignBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        draw(canvas)
        return bitmap
    }
}
