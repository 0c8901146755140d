/*
 * Wraps a content Uri as an OkHttp request body. The content type is asked of the ContentResolver,
 * and writeTo streams the Uri's bytes into the sink.
 */
package cn.dralatia.filoink.utils

import android.content.ContentResolver
import android.net.Uri

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.Okio

class ContentUriRequestBody(
        private val contentResolver: ContentResolver,
        private val contentUri: Uri) : RequestBody() {

    override fun contentType(): MediaType? {
        // getType returns null when the provider does not know the type
        return contentResolver.getType(contentUri)?.let { MediaType.parse(it) }
    }

    override fun writeTo(bufferedSink: BufferedSink) {
        // If the resolver gives no stream, nothing is written and the body stays empty. The use
        // block closes the source after the copy.
        contentResolver.openInputStream(contentUri)?.let {
            Okio.source(it).use { source ->
                bufferedSink.writeAll(source)
            }
        }
    }
}
