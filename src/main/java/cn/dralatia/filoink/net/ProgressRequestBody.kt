/*
 * Reports upload progress for a wrapped request body. writeTo places a counting forwarding sink
 * between the delegate and OkHttp's sink, and each chunk that passes through calls back with the
 * running and total byte counts. Content type and length come from the delegate, so the wrapper
 * changes nothing on the wire.
 */
package cn.dralatia.filoink.net

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio

/**
 * Wraps a request body and reports how many bytes of it have been written.
 */
class ProgressRequestBody(
    private val delegate: RequestBody,
    private val callback: ProgressCallback
) : RequestBody() {

    data class Progress(val current: Long, val total: Long)

    interface ProgressCallback {
        fun onProgress(progress: Progress)
        fun onError()
    }

    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val countingSink = Okio.buffer(object : ForwardingSink(sink) {
            private var written = 0L

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // Runs on whichever thread writes the body, once per chunk; total is -1 when the
                // delegate's length is unknown.
                callback.onProgress(Progress(written, total))
            }
        })
        try {
            delegate.writeTo(countingSink)
            countingSink.flush()
        } catch (e: Exception) {
            // onError fires before the exception is rethrown, so the call still fails as usual.
            callback.onError()
            throw e
        }
    }
}
