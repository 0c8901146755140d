// Backend stand-in: uploads (FileApi: v2/attachment, v2/attachment/photo) are stored in memory,
// hashed with SHA-256 and served back under files/<key>/<name> (with byte ranges, for the players).
package stubs.server

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.net.URLConnection
import java.net.URLEncoder

fun Routes.fileRoutes(store: Store) {
    post("v2/attachment") { c ->
        val part = c.parts.firstOrNull { it.name == "files" } ?: throw ApiError(Codes.BAD_REQUEST, "缺少文件 files")
        val type = c.query("type")?.let { it.toIntOrNull() ?: throw ApiError(Codes.BAD_REQUEST, "type 不正确") }
        val a = store.saveUpload(c.user, part, type)
        linkedMapOf("hash" to a.hash, "name" to a.name, "type" to (a.type ?: 0), "url" to a.url)
    }
    post("v2/attachment/photo") { c ->
        val part = c.parts.firstOrNull { it.name == "file" } ?: throw ApiError(Codes.BAD_REQUEST, "缺少文件 file")
        fun text(name: String) = c.parts.firstOrNull { it.name == name }?.text?.trim()
        val photoTime = text("photoTime")?.toLongOrNull() ?: throw ApiError(Codes.BAD_REQUEST, "缺少参数：photoTime")
        val a = store.saveUpload(c.user, part, -3, text("lat"), text("lng"), photoTime)
        linkedMapOf("attachmentId" to a.id, "name" to a.name, "url" to a.url)
    }
    served("files/") { c ->
        val a = store.attachments.values.firstOrNull { c.path.startsWith("files/${it.key}/") }
            ?: return@served MockResponse().setResponseCode(404)
        ranged(a.bytes, URLConnection.guessContentTypeFromName(a.name) ?: a.contentType, c.header("Range"))
    }
}

private fun Store.saveUpload(
    user: User, part: Multipart.Part, type: Int?, lat: String? = null, lng: String? = null, photoTime: Long? = null
): Attachment {
    if (part.bytes.isEmpty()) throw ApiError(Codes.BAD_REQUEST, "文件为空")
    val name = part.fileName?.substringAfterLast('/')?.takeIf { it.isNotBlank() } ?: "file"
    val key = Store.randomKey()
    val url = baseUrl + "files/" + key + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20")
    val contentType = part.contentType?.takeUnless { it.startsWith("multipart/") } ?: "application/octet-stream"
    val a = Attachment(nextNumber(), key, user.id, name, contentType, part.bytes, Store.sha256(part.bytes), type, url,
        lat?.takeIf { it.isNotEmpty() }, lng?.takeIf { it.isNotEmpty() }, photoTime)
    attachments[a.id] = a
    return a
}

/** The bytes, or the part a "Range: bytes=a-b" header asks for (206). */
fun ranged(bytes: ByteArray, contentType: String, range: String?): MockResponse {
    // Only the first range in the header is read, so bytes=0-9,20-29 is answered with bytes 0-9
    // alone, whereas RFC 9110 has a server send several ranges as multipart/byteranges, merge
    // them, or ignore the header.
    val m = range?.let { Regex("bytes=(\\d*)-(\\d*)").find(it) }
    val response = MockResponse().setHeader("Content-Type", contentType).setHeader("Accept-Ranges", "bytes")
    if (m == null || bytes.isEmpty()) return response.setBody(Buffer().write(bytes))
    val (a, b) = m.destructured
    val start = if (a.isEmpty()) maxOf(0, bytes.size - (b.toIntOrNull() ?: 0)) else a.toInt()
    val end = if (a.isEmpty() || b.isEmpty()) bytes.size - 1 else minOf(b.toInt(), bytes.size - 1)
    if (start > end || start >= bytes.size) return MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */${bytes.size}")
    return response.setResponseCode(206).setHeader("Content-Range", "bytes $start-$end/${bytes.size}")
        .setBody(Buffer().write(bytes, start, end - start + 1))
}
