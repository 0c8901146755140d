/*
 * Streams one HTTP response into a file on OkHttp's background thread and reports progress on the
 * main thread. run() registers with the lifecycle and enqueues the call. save copies the body in 8
 * KiB chunks, posting each running total and then a final done notice. ON_DESTROY cancels the call
 * and drops the listener. Failures are only logged, so the listener hears nothing about them.
 */
package cn.dralatia.filoink.utils

import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads url into filePath off the main thread. Progress is reported on the main thread; the
 * download is cancelled when the lifecycle is destroyed.
 */
class Download(
    private val url: String,
    private val lifecycle: Lifecycle,
    private val filePath: String
) : LifecycleEventObserver {

    private var listener: ((progress: Long, total: Long, done: Boolean) -> Unit)? = null

    private var call: Call? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    fun setProgressListener(listener: (progress: Long, total: Long, done: Boolean) -> Unit) {
        this.listener = listener
    }

    fun run() {
        // Registered before the call starts, so a destroy at any later point can cancel it.
        lifecycle.addObserver(this)
        val request = Request.Builder().url(url).build()
        call = client.newCall(request).also {
            it.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "download $url failed", e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response, and its body stream with it, whether save returns
                    // or throws.
                    response.use { save(it) }
                }
            })
        }
    }

    private fun save(response: Response) {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            Log.e(TAG, "download $url failed: HTTP ${response.code()}")
            return
        }
        val file = File(filePath)
        file.parentFile?.mkdirs()
        // OkHttp gives -1 when the length is unknown, so listeners may see total = -1 alongside a
        // growing progress.
        val total = body.contentLength()
        var progress = 0L
        try {
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        progress += read
                        notify(progress, total, false)
                    }
                }
            }
            // done is posted only after both streams have closed, so the file is complete when the
            // listener sees it.
            notify(progress, total, true)
        } catch (e: IOException) {
            // A cancelled or broken download leaves no partial file behind.
            file.delete()
            Log.e(TAG, "download $url failed", e)
        }
    }

    private fun notify(progress: Long, total: Long, done: Boolean) {
        // listener is read when the posted block runs, not when it is posted, so updates still
        // queued after ON_DESTROY find null and are dropped.
        mainHandler.post { listener?.invoke(progress, total, done) }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            call?.cancel()
            listener = null
            lifecycle.removeObserver(this)
        }
    }

    companion object {
        private const val TAG = "Download"
        /**
         * One client serves every Download and is built on first use.
         */
        private val client by lazy { OkHttpClient() }
    }
}
