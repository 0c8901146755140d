/*
 * Checks that Uri.parse(context) turns picker Uris into file paths. It covers external-storage
 * documents on the primary volume, raw download ids, media documents and plain content Uris looked
 * up in the media store, and file Uris. MediaFiles answers media-store queries under the media
 * store's authority, and the document authorities are listed as installed providers. An unknown
 * media id gives an empty string, and unsupported documents throw IllegalStateException.
 */
package cn.dralatia.android.qufilepicker

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The system's media store as far as a path lookup needs it: one picture and one video by _id. */
class MediaFiles : ContentProvider() {
    private val rows = mapOf("images" to mapOf("42" to "/sdcard/DCIM/a.jpg"), "video" to mapOf("64" to "/sdcard/Movies/b.mp4"))

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(projection).apply {
            val table = rows[uri.pathSegments[1]].orEmpty()
            // Accepts the id either as the single argument of an _id=? selection or as the Uri's
            // last segment; an unknown id adds no row and leaves the cursor empty.
            val path = if (selection == "_id=?") table[args!![0]] else table[uri.lastPathSegment]
            path?.let { addRow(arrayOf(it)) }
        }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class QuFilePickerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    init {
        // Queries to MediaStore.AUTHORITY now reach MediaFiles.
        Robolectric.setupContentProvider(MediaFiles::class.java, MediaStore.AUTHORITY)
        // The document providers a picker hands out Uris of, as the system lists them.
        listOf("com.android.externalstorage.documents", "com.android.providers.downloads.documents",
            "com.android.providers.media.documents", "com.other.documents").forEach { authority ->
            shadowOf(context.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
                ResolveInfo().apply { providerInfo = ProviderInfo().apply { this.authority = authority; packageName = authority; name = "Docs" } })
        }
    }

    private fun document(authority: String, id: String) = DocumentsContract.buildDocumentUri(authority, id)

    @Test
    fun documentUrisResolveToTheirFilePaths() {
        // A primary: id is a path relative to the main external storage directory.
        val external = document("com.android.externalstorage.documents", "primary:Download/合同.pdf")
        // A raw: id carries an absolute path, which comes back unchanged.
        val download = document("com.android.providers.downloads.documents", "raw:/sdcard/Download/b.docx")
        // The type before the colon picks the media table, and the number after it is the _id.
        val image = document("com.android.providers.media.documents", "image:42")
        val video = document("com.android.providers.media.documents", "video:64")

        assertEquals("${Environment.getExternalStorageDirectory()}/Download/合同.pdf", external.parse(context))
        assertEquals("/sdcard/Download/b.docx", download.parse(context))
        assertEquals(listOf("/sdcard/DCIM/a.jpg", "/sdcard/Movies/b.mp4"), listOf(image, video).map { it.parse(context) })
    }

    @Test
    fun plainContentAndFileUrisResolveToo() {
        val content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("42").build()

        assertEquals("/sdcard/DCIM/a.jpg", content.parse(context))
        // Id 7 is not in the media store, and it yields an empty string rather than an exception.
        assertEquals("", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build().parse(context))
        assertEquals("/sdcard/a.txt", Uri.parse("file:///sdcard/a.txt").parse(context))
    }

    @Test
    fun unsupportedDocumentsFail() {
        // Each of these throws: an authority the parser does not handle, a volume other than
        // primary, and a media document of type document.
        listOf(
            document("com.other.documents", "x"),
            document("com.android.externalstorage.documents", "1234-ABCD:a.pdf"),
            document("com.android.providers.media.documents", "document:9"),
        ).forEach { uri -> assertThrows(IllegalStateException::class.java) { uri.parse(context) } }
    }
}
