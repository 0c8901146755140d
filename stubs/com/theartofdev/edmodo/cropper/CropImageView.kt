// Stand-in for Android-Image-Cropper's CropImageView (library not served here): shows an image
// read from a Uri off the main thread, with a crop window drawn over it that the user drags
// (inside: moves it; at a corner: resizes it); croppedImage cuts that window out of the bitmap.
package com.theartofdev.edmodo.cropper

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.exifinterface.media.ExifInterface

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

open class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    // the Uri whose result may still be shown; an older load that ends later is dropped
    private var loadingUri: Uri? = null

    // bitmap -> view coordinates, the image fitted and centred inside the padding
    private val bitmapMatrix = Matrix()
    // where the image and the crop window are, in view coordinates
    private val imageRect = RectF()
    private val cropRect = RectF()

    private val density = resources.displayMetrics.density
    private val handleSize = 24 * density
    private val shadePaint = Paint().apply { color = Color.argb(136, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * density
    }

    // what the current touch drags: one of the four corners, the whole window, or nothing
    private var dragMode = DRAG_NONE
    private var lastX = 0f
    private var lastY = 0f

    val croppedImage: Bitmap
        get() {
            val source = checkNotNull(bitmap) { "No image loaded" }
            val inverse = Matrix()
            bitmapMatrix.invert(inverse)
            val r = RectF(cropRect)
            inverse.mapRect(r)
            val left = r.left.roundToInt().coerceIn(0, source.width - 1)
            val top = r.top.roundToInt().coerceIn(0, source.height - 1)
            val right = r.right.roundToInt().coerceIn(left + 1, source.width)
            val bottom = r.bottom.roundToInt().coerceIn(top + 1, source.height)
            return Bitmap.createBitmap(source, left, top, right - left, bottom - top)
        }

    fun setImageUriAsync(uri: Uri) {
        loadingUri = uri
        val resolver = context.contentResolver
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            val loaded = try {
                decode(resolver, uri)
            } catch (e: Exception) {
                Log.w(TAG, "Cannot load $uri", e)
                null
            }
            mainHandler.post {
                if (uri == loadingUri) {
                    loadingUri = null
                    bitmap = loaded
                    layoutImage()
                }
            }
        }.start()
    }

    // Samples a large image down to at most MAX_SIZE a side and turns it upright by its EXIF
    // orientation.
    private fun decode(resolver: ContentResolver, uri: Uri): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIZE) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val decoded = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
        val degrees = resolver.openInputStream(uri)?.use { ExifInterface(it).rotationDegrees } ?: 0
        if (degrees == 0) return decoded
        val rotate = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, rotate, true)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutImage()
    }

    // Fits the image into the view and starts the crop window at its middle 80 %.
    private fun layoutImage() {
        val source = bitmap
        if (source == null || width == 0 || height == 0) {
            invalidate()
            return
        }
        bitmapMatrix.setRectToRect(
            RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()),
            RectF(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        imageRect.set(0f, 0f, source.width.toFloat(), source.height.toFloat())
        bitmapMatrix.mapRect(imageRect)
        cropRect.set(imageRect)
        cropRect.inset(imageRect.width() * 0.1f, imageRect.height() * 0.1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        canvas.drawBitmap(source, bitmapMatrix, null)
        // shade the image outside the crop window
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint)
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint)
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect, framePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragMode = findDragMode(event.x, event.y)
                if (dragMode == DRAG_NONE) return false
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                drag(event.x - lastX, event.y - lastY)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragMode = DRAG_NONE
        }
        lastX = event.x
        lastY = event.y
        return true
    }

    private fun findDragMode(x: Float, y: Float): Int {
        val nearLeft = abs(x - cropRect.left) <= handleSize
        val nearRight = abs(x - cropRect.right) <= handleSize
        val nearTop = abs(y - cropRect.top) <= handleSize
        val nearBottom = abs(y - cropRect.bottom) <= handleSize
        return when {
            nearLeft && nearTop -> DRAG_TOP_LEFT
            nearRight && nearTop -> DRAG_TOP_RIGHT
            nearLeft && nearBottom -> DRAG_BOTTOM_LEFT
            nearRight && nearBottom -> DRAG_BOTTOM_RIGHT
            cropRect.contains(x, y) -> DRAG_MOVE
            else -> DRAG_NONE
        }
    }

    // Moves or resizes the window, keeping it on the image and at least two handles wide.
    private fun drag(dx: Float, dy: Float) {
        val minSize = 2 * handleSize
        when (dragMode) {
            DRAG_MOVE -> cropRect.offset(
                dx.coerceIn(imageRect.left - cropRect.left, imageRect.right - cropRect.right),
                dy.coerceIn(imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom)
            )
            DRAG_TOP_LEFT, DRAG_BOTTOM_LEFT ->
                cropRect.left = (cropRect.left + dx).coerceIn(imageRect.left, max(imageRect.left, cropRect.right - minSize))
            DRAG_TOP_RIGHT, DRAG_BOTTOM_RIGHT ->
                cropRect.right = (cropRect.right + dx).coerceIn(minOf(imageRect.right, cropRect.left + minSize), imageRect.right)
        }
        when (dragMode) {
            DRAG_TOP_LEFT, DRAG_TOP_RIGHT ->
                cropRect.top = (cropRect.top + dy).coerceIn(imageRect.top, max(imageRect.top, cropRect.bottom - minSize))
            DRAG_BOTTOM_LEFT, DRAG_BOTTOM_RIGHT ->
                cropRect.bottom = (cropRect.bottom + dy).coerceIn(minOf(imageRect.bottom, cropRect.top + minSize), imageRect.bottom)
        }
    }

    private companion object {
        const val TAG = "CropImageView"
        // longest side of the decoded bitmap
        const val MAX_SIZE = 2048
        const val DRAG_NONE = 0
        const val DRAG_MOVE = 1
        const val DRAG_TOP_LEFT = 2
        const val DRAG_TOP_RIGHT = 3
        const val DRAG_BOTTOM_LEFT = 4
        const val DRAG_BOTTOM_RIGHT = 5
    }
}
