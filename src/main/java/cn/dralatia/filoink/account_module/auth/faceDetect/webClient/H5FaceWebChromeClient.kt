package cn.dralatia.filoink.account_module.auth.faceDetect.webClient

import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import cn.dralatia.filoink.account_module.auth.faceDetect.WBH5FaceVerifySDK

/**
 * Lets the face check page record its video: the SDK opens the camera from activity and hands the
 * file back through activity's onActivityResult.
 */
class H5FaceWebChromeClient(private val activity: Activity) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        return WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, activity, fileChooserParams)
    }
}
