// Stand-in for BGAQRCode's QRCodeView (library not served here): a FrameLayout with a SurfaceView that shows
// the back camera's preview (android.hardware.Camera) and, while spotting, decodes its frames off the main
// thread, reporting to the Delegate on the main thread. Frames and bitmaps from elsewhere (a host without a
// camera, a picked image) run through the same decode path by decodeFrame / decodeQRCode.
package cn.bingoogolapple.qrcode.core

import android.content.Context
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Suppress("DEPRECATION")
abstract class QRCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Camera.PreviewCallback, SurfaceHolder.Callback {

    interface Delegate {
        /**
         * A decoded text; null when a bitmap given to decodeQRCode holds no code.
         */
        fun onScanQRCodeSuccess(result: String?)

        /**
         * Called when the preview turns dark or light again.
         */
        fun onCameraAmbientBrightnessChanged(isDark: Boolean)

        fun onScanQRCodeOpenCameraError()
    }

    private val surfaceView = SurfaceView(context)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var decodeExecutor: ExecutorService? = null
    private var delegate: Delegate? = null
    private var camera: Camera? = null
    private var previewSize: Camera.Size? = null
    private var surfaceReady = false
    private var previewing = false
    private var spotAble = false
    private var decoding = false
    private var isDark = false

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
    }

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    /**
     * Opens the camera if needed and decodes frames until one holds a code; a new startSpot() is needed for the
     * next code. Without a camera the delegate hears onScanQRCodeOpenCameraError, and frames given to
     * decodeFrame are still decoded.
     */
    fun startSpot() {
        spotAble = true
        openCamera()
        startPreview()
    }

    /**
     * Stops decoding and closes the camera; startSpot() opens it again.
     */
    fun stopCamera() {
        spotAble = false
        closeCamera()
    }

    /**
     * Stops decoding, closes the camera and forgets the delegate.
     */
    fun onDestroy() {
        spotAble = false
        closeCamera()
        decodeExecutor?.shutdownNow()
        decodeExecutor = null
        decoding = false
        delegate = null
    }

    /**
     * Decodes a preview frame (NV21, as the camera gives it) while spotting; call it on the main thread.
     * Frames that arrive while one is being decoded are skipped.
     */
    fun decodeFrame(data: ByteArray, width: Int, height: Int) {
        if (data.size < width * height) {
            return
        }
        checkAmbientBrightness(data, width, height)
        if (!spotAble || decoding) {
            return
        }
        decoding = true
        executor().execute {
            val result = processData(data, width, height)
            mainHandler.post {
                decoding = false
                if (result != null && spotAble) {
                    spotAble = false
                    delegate?.onScanQRCodeSuccess(result)
                }
            }
        }
    }

    /**
     * Decodes one bitmap; the delegate always hears the result, null when there is no code.
     */
    fun decodeQRCode(bitmap: Bitmap) {
        executor().execute {
            val result = processBitmapData(bitmap)
            mainHandler.post { delegate?.onScanQRCodeSuccess(result) }
        }
    }

    /**
     * The text of the code in a luminance frame, or null.
     */
    protected abstract fun processData(data: ByteArray, width: Int, height: Int): String?

    protected abstract fun processBitmapData(bitmap: Bitmap): String?

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        val size = previewSize ?: return
        if (data != null) {
            decodeFrame(data, size.width, size.height)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // the preview keeps its size; the SurfaceView scales it
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        stopPreview()
    }

    private fun executor(): ExecutorService =
        decodeExecutor ?: Executors.newSingleThreadExecutor().also { decodeExecutor = it }

    /**
     * Mean luma of a sample of the frame's Y plane; the delegate hears each change between dark and light.
     */
    private fun checkAmbientBrightness(data: ByteArray, width: Int, height: Int) {
        val pixels = width * height
        if (pixels == 0) {
            return
        }
        var sum = 0L
        var count = 0
        var i = 0
        while (i < pixels) {
            sum += data[i].toInt() and 0xff
            count++
            i += BRIGHTNESS_SAMPLE_STEP
        }
        val dark = sum / count < DARK_LUMA
        if (dark != isDark) {
            isDark = dark
            delegate?.onCameraAmbientBrightnessChanged(dark)
        }
    }

    private fun openCamera() {
        if (camera != null) {
            return
        }
        try {
            val cameraId = backCameraId() ?: throw RuntimeException("no camera")
            val opened = Camera.open(cameraId)
            camera = opened
            opened.setDisplayOrientation(displayOrientation(cameraId))
        } catch (e: RuntimeException) {
            Log.w(TAG, "cannot open camera", e)
            delegate?.onScanQRCodeOpenCameraError()
        }
    }

    private fun backCameraId(): Int? {
        val count = Camera.getNumberOfCameras()
        if (count == 0) {
            return null
        }
        val info = Camera.CameraInfo()
        for (id in 0 until count) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id
            }
        }
        return 0
    }

    private fun displayOrientation(cameraId: Int): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val degrees = when (display?.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }

    /**
     * Starts the preview once both the camera and the surface are there.
     */
    private fun startPreview() {
        val camera = camera ?: return
        if (previewing || !surfaceReady) {
            return
        }
        try {
            camera.setPreviewDisplay(surfaceView.holder)
            val parameters = camera.parameters
            if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                camera.parameters = parameters
            }
            previewSize = camera.parameters.previewSize
            camera.setPreviewCallback(this)
            camera.startPreview()
            previewing = true
        } catch (e: Exception) {
            Log.w(TAG, "cannot start preview", e)
            closeCamera()
            delegate?.onScanQRCodeOpenCameraError()
        }
    }

    private fun stopPreview() {
        val camera = camera ?: return
        if (previewing) {
            camera.setPreviewCallback(null)
            camera.stopPreview()
            previewing = false
        }
    }

    private fun closeCamera() {
        stopPreview()
        camera?.release()
        camera = null
    }

    companion object {
        private const val TAG = "QRCodeView"
        private const val BRIGHTNESS_SAMPLE_STEP = 10
        private const val DARK_LUMA = 60
    }
}
