// Backend stand-in: data the app reads at start and in pickers — the latest release (ReleaseApi),
// the skin and its fee rules (SkinApi), cities and notary offices (ForensicsApi) — from the data
// files, plus the skin's pictures (drawn here), the PC site's documents that the skin links to, and
// each release's package (an APK is a zip: built here with the release's data as its entries).
package stubs.server

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

fun Routes.configRoutes(store: Store) {
    get("v1/release", open = true) { c ->
        val platform = c.query("platform") ?: "android"
        store.releases.map { it.asJsonObject }.filter { it.str("platform") == platform }
            .maxWithOrNull { a, b -> compareVersions(a.str("version")!!, b.str("version")!!) }
            ?: throw ApiError(Codes.NOT_FOUND, "没有该平台的版本")
    }
    get("v2/skin/version", open = true) { mapOf("version" to store.skin.long("version")) }
    get("v2/skin/mobile", open = true) {
        linkedMapOf("skinCommonModel" to store.skin.get("skinCommonModel"), "skinMobileModel" to store.skin.get("skinMobileModel"),
            "feeRules" to store.skin.get("feeRules"))
    }
    get("v2/city/list", open = true) { mapOf("elements" to store.places.getAsJsonArray("cities")) }
    get("v2/notarize/office/list", open = true) { c ->
        val cityId = c.query("cityId")
        mapOf("elements" to store.places.getAsJsonArray("offices").map { it.asJsonObject }
            .filter { cityId == null || it.str("cityId") == cityId }
            .map { linkedMapOf("id" to it.str("id"), "name" to it.str("name")) })
    }
    served("skin/") { c -> picture(c.path.removePrefix("skin/").substringBefore('.'), c.query("w")?.toIntOrNull() ?: 200, c.query("h")?.toIntOrNull() ?: 200) }
    served("release/") { c ->
        val release = store.releases.map { it.asJsonObject }.firstOrNull { it.str("pkgUrl") == store.baseUrl + c.path }
            ?: return@served MockResponse().setResponseCode(404)
        MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(Buffer().write(apk(release)))
    }
    served("pc/document/") { c ->
        val doc = store.documents.obj(c.path.removePrefix("pc/document/").trimEnd('/'))
            ?: return@served MockResponse().setResponseCode(404)
        html(doc.str("title")!!, doc.getAsJsonArray("paragraphs").joinToString("") { "<p>${it.asString}</p>" })
    }
}

/** Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9. */
fun compareVersions(a: String, b: String): Int {
    val x = a.split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
        if (d != 0) return d
    }
    return 0
}

/** A zip holding the release's data, named as an APK's entries are. */
private fun apk(release: com.google.gson.JsonObject): ByteArray {
    val out = ByteArrayOutputStream()
    java.util.zip.ZipOutputStream(out).use { zip ->
        zip.putNextEntry(java.util.zip.ZipEntry("META-INF/MANIFEST.MF"))
        zip.write("Manifest-Version: 1.0\nVersion: ${release.str("version")}\n".toByteArray())
        zip.putNextEntry(java.util.zip.ZipEntry("assets/release.txt"))
        zip.write((release.str("releaseMessage") ?: "").toByteArray())
    }
    return out.toByteArray()
}

/** A PNG of the given size in a colour taken from the name, with the name written on it. */
private fun picture(name: String, w: Int, h: Int): MockResponse {
    System.setProperty("java.awt.headless", "true")
    val image = BufferedImage(w.coerceIn(1, 2000), h.coerceIn(1, 2000), BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply {
        color = Color.getHSBColor((name.hashCode() and 0xffff) / 65535f, 0.45f, 0.85f)
        fillRect(0, 0, image.width, image.height)
        color = Color.WHITE
        font = Font(Font.SANS_SERIF, Font.BOLD, maxOf(10, minOf(image.width, image.height) / 8))
        drawString(name, image.width / 10, image.height / 2)
        dispose()
    }
    val out = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }
    return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(out.toByteArray()))
}
