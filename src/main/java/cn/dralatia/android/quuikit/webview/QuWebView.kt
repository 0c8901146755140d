package cn.dralatia.android.quuikit.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView for app pages: scripts and DOM storage on, and links open in this view rather than
 * in a browser. QuWebViewContainer hosts and destroys it.
 */
class QuWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
    }
}
