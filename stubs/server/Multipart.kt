// Backend stand-in: reads multipart/form-data request bodies (okhttp 3 has no reader for them).
package stubs.server

import okio.ByteString

object Multipart {
    class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
        val text: String get() = String(bytes, Charsets.UTF_8)
    }

    fun parse(contentType: String?, body: ByteArray): List<Part> {
        val boundary = contentType?.let { Regex("boundary=\"?([^\";]+)\"?").find(it)?.groupValues?.get(1) }
            ?: throw ApiError(Codes.BAD_REQUEST, "需要 multipart/form-data 请求")
        // With a CRLF in front, every delimiter (the first one too) reads "\r\n--boundary".
        val all = "\r\n".toByteArray() + body
        val data: ByteString = ByteString.of(all, 0, all.size)
        val delimiter = ByteString.encodeUtf8("\r\n--$boundary")
        val parts = ArrayList<Part>()
        var at = data.indexOf(delimiter)
        while (at >= 0) {
            val start = at + delimiter.size()
            if (data.rangeEquals(start, ByteString.encodeUtf8("--"), 0, 2)) break       // closing delimiter
            val next = data.indexOf(delimiter, start)
            if (next < 0) break
            val headerEnd = data.indexOf(ByteString.encodeUtf8("\r\n\r\n"), start)
            if (headerEnd < 0 || headerEnd > next) throw ApiError(Codes.BAD_REQUEST, "multipart 格式错误")
            val headers = data.substring(start, headerEnd).utf8().split("\r\n").filter { it.contains(':') }
                .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
            val disposition = headers["content-disposition"] ?: ""
            // Only quoted parameter values are read, so an unquoted name=files gives an empty name
            // and no file name, although Content-Disposition also allows a bare token value.
            val name = Regex("(?<![a-z])name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
            val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            parts += Part(name, fileName, headers["content-type"], data.substring(headerEnd + 4, next).toByteArray())
            at = next
        }
        return parts
    }
}
