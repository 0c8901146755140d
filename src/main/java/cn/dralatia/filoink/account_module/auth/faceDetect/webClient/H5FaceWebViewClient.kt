package cn.dralatia.filoink.account_module.auth.faceDetect.webClient

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps the face check's web pages inside the WebView. The page ends on the app's callback link
 * (chq_android://auth/faceDetect); the WebView cannot load it and the screen learns the outcome by
 * polling the auth info, so that link is swallowed.
 */
class H5FaceWebViewClient : WebViewClient() {

    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val scheme = Uri.parse(url).scheme
        return scheme != "http" && scheme != "https"
    }
}
