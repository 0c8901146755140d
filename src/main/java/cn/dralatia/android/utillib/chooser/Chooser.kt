package cn.dralatia.android.utillib.chooser

import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity

/**
 * "Open with" for a url: the system chooser lists the apps that can view it, with the mime type
 * taken from the url's file extension. When no app can, fallback runs instead.
 */
class Chooser(
    private val activity: FragmentActivity,
    private val title: String,
    private val url: String,
    private val fallback: () -> Unit
) {
    fun start() {
        val uri = Uri.parse(url)
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url).lowercase())
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Without a known type only the uri is set, so apps matching the scheme still qualify.
            if (mimeType == null) data = uri else setDataAndType(uri, mimeType)
        }
        if (intent.resolveActivity(activity.packageManager) == null) {
            fallback()
        } else {
            activity.startActivity(Intent.createChooser(intent, title))
        }
    }
}

fun FragmentActivity.choose(title: String, url: String, fallback: () -> Unit): Chooser =
    Chooser(this, title, url, fallback)
