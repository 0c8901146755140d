/*
 * Finds a file name for a Uri, first through the document provider and then by converting the Uri
 * to a File. copyUri2Local uses that name to delete a matching file under the app cache.
 */
package cn.dralatia.filoink.utils

import android.net.Uri

import androidx.documentfile.provider.DocumentFile

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils

object FileUtil {

    fun getFileName(uri: Uri): String? {
        var name: String? = null
        try {
            // Errors in either lookup are swallowed. A failed first step falls through to the
            // second, and if both fail the result is null.
            if (DocumentFile.isDocumentUri(Utils.getApp(), uri)) {
                name = DocumentFile.fromSingleUri(Utils.getApp(), uri)?.name
            }
        } catch (ignore: Throwable) {
        }
        if (name == null) {
            try {
                name = UriUtils.uri2File(uri)?.name
            } catch (ignore: Throwable) {
            }
        }
        return name
    }

    fun copyUri2Local(uri: Uri) {
        FileUtils.delete(
                Utils.getApp().cacheDir.absolutePath + "/sdfsdfdsfs/" + FileUtil.getFileName(
                        uri
                )
        )
        Utils.getApp().contentResolver.openFileDescriptor(uri, "r")?.close()
        DocumentFile.fromSingleUri(Utils.getApp(), uri)
    }
}
