package cn.dralatia.android.quimagepicker

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File

internal fun Uri?.parse(context: Context?) : Uri {

    if (this == null) {
        return Uri.EMPTY
    }

    var cursor : Cursor? = null
    val resolver = context?.contentResolver ?: return Uri.EMPTY
    // Without a file path for it (no or empty data column), the picked content Uri itself is
    // handed on.
    var uri: Uri = this
    try {
        cursor = resolver.query(this, arrayOf(MediaStore.Images.ImageColumns.DATA),
            null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            val imagePath = cursor.getString(
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))
            uri = Uri.fromFile(File(imagePath))
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    } finally {
        // Closed on every path, including a failed getString.
        cursor?.close()
    }
    return uri
}
