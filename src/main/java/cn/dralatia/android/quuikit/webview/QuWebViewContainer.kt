/*
 * Hosts one QuWebView that fills this FrameLayout and tears it down on request. Callers attach it
 * with addWebView and later call onDestroy, which first detaches every child and then clears the
 * view's clients and destroys it.
 */
package cn.dralatia.android.quuikit.webview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class QuWebViewContainer @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var webView: QuWebView? = null

    /**
     * A second call adds another child and replaces the stored reference, so onDestroy destroys
     * only the most recent view.
     */
    fun addWebView(webView: QuWebView) {
        this.webView = webView
        this.addView(webView, createWebViewLayoutParams())
    }

    fun onDestroy() {
        this.removeView(webView)
        this.removeAllViews()
        // Skipped when addWebView was never called.
        webView?.let {
            it.webChromeClient = null
            it.webViewClient = null
            it.destroy()
        }
    }

    private fun createWebViewLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
