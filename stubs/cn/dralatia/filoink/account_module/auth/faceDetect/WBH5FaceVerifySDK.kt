// Stand-in for WeBank's WBH5FaceVerifySDK (the H5 face check's helper, not served here): the face check itself
// runs on WeBank's web page; this only sets the WebView up for it and hands the page the file (the recorded
// video) it asks for through the WebView's file chooser.
package cn.dralatia.filoink.account_module.auth.faceDetect

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

class WBH5FaceVerifySDK private constructor() {

    /**
     * The page's file chooser callback while its chooser is open.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Scripts, DOM storage, video without a user gesture and mixed content, as the face check page needs;
     * page debugging follows the app's debuggable flag.
     */
    fun setWebViewSettings(webView: WebView, context: Context) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.textZoom = 100
        WebView.setWebContentsDebuggingEnabled(context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
    }

    /**
     * For WebChromeClient.onShowFileChooser of the page in webView: records a video when the page accepts
     * video, otherwise opens the chooser the page describes; the answer reaches filePathCallback through
     * receiveH5FaceVerifyResult. Returns true, as the callback is always answered.
     */
    fun recordVideoForApi21(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        activity: Activity,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        // a chooser still open is answered with nothing
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        val intent = if (fileChooserParams.acceptTypes.any { it.startsWith("video") }) {
            Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        } else {
            fileChooserParams.createIntent()
        }
        try {
            activity.startActivityForResult(intent, VIDEO_REQUEST)
        } catch (e: ActivityNotFoundException) {
            this.filePathCallback = null
            filePathCallback.onReceiveValue(null)
        }
        return true
    }

    /**
     * Hands the result of the chooser to the page: the picked or recorded files, or nothing when cancelled.
     * Returns false for results that are not the chooser's.
     */
    fun receiveH5FaceVerifyResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != VIDEO_REQUEST) {
            return false
        }
        val callback = filePathCallback ?: return false
        filePathCallback = null
        callback.onReceiveValue(if (resultCode == Activity.RESULT_OK) resultUris(data) else null)
        return true
    }

    private fun resultUris(data: Intent?): Array<Uri>? {
        val clipData = data?.clipData
        if (clipData != null && clipData.itemCount > 0) {
            return (0 until clipData.itemCount).mapNotNull { clipData.getItemAt(it).uri }.toTypedArray()
        }
        return data?.data?.let { arrayOf(it) }
    }

    companion object {
        const val VIDEO_REQUEST = 0x11

        private val sdk by lazy { WBH5FaceVerifySDK() }

        @JvmStatic
        fun getInstance(): WBH5FaceVerifySDK = sdk
    }
}
