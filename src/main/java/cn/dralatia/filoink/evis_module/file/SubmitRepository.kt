/*
 * Uploads a file under the File category through the inherited uploadEvidences, and looks up a
 * content Uri's display name through the app's ContentResolver. Before uploading, submit turns
 * optional values into strings. The name lookup returns null on any failure and writes the given
 * code into its log line.
 */
package cn.dralatia.filoink.evis_module.file

import android.net.Uri
import android.util.Log
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.photo.BaseEvidenceRepo
import com.blankj.utilcode.util.Utils
import io.reactivex.Observable
import java.io.File

class SubmitRepository : BaseEvidenceRepo() {

    fun submit(
        name: String,
        officeId: String,
        file: File,
        uuid: String?,
        lat: Double?,
        lng: Double?
    ): Observable<Any> {
        // A null uuid, lat or lng is sent as an empty string.
        return uploadEvidences(
            name,
            officeId,
            file,
            CategoryType.File.type,
            uuid ?: "",
            lat?.toString() ?: "",
            lng?.toString() ?: ""
        )
    }

    /**
     * Returns null when the query yields no cursor, has no first row, lacks the _display_name
     * column, or throws. The code argument appears only in the log lines.
     */
    fun getFileNameFromUri(uri: Uri, code: String): String? {
        val contentResolver = Utils.getApp().contentResolver
        val cursor = contentResolver.query(uri, arrayOf("_display_name"), null, null, null)
        if (cursor == null) {
            Log.d("UriUtils", "$uri parse failed(cursor is null). -> $code")
            return null
        }
        return cursor.run {
            try {
                if (moveToFirst()) {
                    val columnIndex = getColumnIndex("_display_name")
                    if (columnIndex > -1) {
                        getString(columnIndex)
                    } else {
                        Log.d("UriUtils", "$uri parse failed(columnIndex: $columnIndex is wrong). -> $code")
                        null
                    }
                } else {
                    Log.d("UriUtils", "$uri parse failed(moveToFirst return false). -> $code")
                    null
                }
            } catch (e: Exception) {
                Log.d("UriUtils", "$uri parse failed. -> $code")
                null
            } finally {
                // Closes the cursor whether or not a name was read, including after a caught
                // exception.
                close()
            }
        }
    }
}
