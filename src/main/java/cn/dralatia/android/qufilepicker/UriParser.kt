/*
 * Turns a picked Uri into a file-system path string. parse sorts document Uris by provider
 * authority and passes them to a handler, queries plain content Uris directly, and takes the path
 * of file Uris. The media and download paths end in getDataColumn, which reads the DATA column and
 * returns an empty string on failure.
 */
package cn.dralatia.android.qufilepicker

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.File

fun Uri.isDocumentUri(context: Context): Boolean = DocumentsContract.isDocumentUri(context, this)

/**
 * Whether this [Uri] comes from the external storage documents provider, identified by its [authority].
 */
fun Uri.isExternalStorageDocument(): Boolean = authority == "com.android.externalstorage.documents"

fun Uri.isDownloadDocument(): Boolean = authority == "com.android.providers.downloads.documents"

fun Uri.isMediaDocument(): Boolean = authority == "com.android.providers.media.documents"

/**
 * Returns an empty string for a non-document Uri with another scheme, or a file Uri without a
 * path. Unknown document providers throw IllegalStateException.
 */
fun Uri.parse(context: Context): String {
    var result = ""
    when {
        // Checked first because document Uris also use the content scheme and need id-based
        // handling.
        isDocumentUri(context) -> {
            // encapsulated documents
            result = when {
                isExternalStorageDocument() -> handleExternalStorageDocument()
                isDownloadDocument() -> handleDownloadDocument(context)
                isMediaDocument() -> handleMediaDocument(context)
                else -> error("unsupported document")
            }
        }
        // Case-insensitive match; a null scheme matches neither branch, so the result stays empty.
        scheme.equals(
            ContentResolver.SCHEME_CONTENT,
            true
        ) -> result = getDataColumn(context, this)
        // file://
        scheme.equals(ContentResolver.SCHEME_FILE, true) -> result = path ?: ""
    }

    return result
}

private fun Uri.handleExternalStorageDocument(): String {
    // The id has the form volume:path. Only the primary volume is mapped, so
    // primary:Download/a.pdf becomes the external storage directory plus /Download/a.pdf.
    val split = DocumentsContract.getDocumentId(this).split(":")
    if ("primary".equals(split[0], true)) {
        return "${Environment.getExternalStorageDirectory()}${File.separator}${split[1]}"
    } else {
        error("non-primary volumes")
    }
}

private fun Uri.handleMediaDocument(context: Context): String {
    // sample uri to parse: content://com.android.providers.media.documents/document/video:64234
    val split = DocumentsContract.getDocumentId(this).split(":")
    // The prefix picks the MediaStore collection and the rest is bound to _id. For example,
    // video:64234 queries the video table for row 64234.
    val uri = when (val type = split[0]) {
        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        else -> error("unknown type: $type")
    }

    val selection = "_id=?"
    val selectionArgs = arrayOf(split[1])
    return getDataColumn(context, uri, selection, selectionArgs)
}

private fun Uri.handleDownloadDocument(context: Context): String {
    // ids with the "raw:" prefix already hold the file path
    val id = DocumentsContract.getDocumentId(this)
    // Only the leading prefix is removed, so raw:/storage/x.txt yields /storage/x.txt.
    if (id.startsWith("raw:")) {
        return id.replaceFirst("raw:", "", false)
    }

    // below Android O the id is resolved against the public downloads provider
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        val contentUri = ContentUris.withAppendedId(
            Uri.parse("content://downloads/public_downloads"),
            java.lang.Long.parseLong(id)
        )
        return getDataColumn(context, contentUri)
    }else{
        return getDataColumn(context, this)
    }
}

/**
 * Reads only the first row. A null cursor, no rows or any thrown error ends in the empty-string
 * return, and finally closes the cursor on every path.
 */
private fun getDataColumn(
    context: Context,
    uri: Uri,
    selection: String? = null,
    selectionArgs: Array<String>? = null
): String {
    var cursor: Cursor? = null
    try {
        cursor = context.contentResolver.query(
            uri,
            arrayOf(MediaStore.MediaColumns.DATA),
            selection,
            selectionArgs,
            null
        )
        if (null != cursor && cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            return cursor.getString(columnIndex)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    } finally {
        cursor?.close()
    }
    return ""
}
