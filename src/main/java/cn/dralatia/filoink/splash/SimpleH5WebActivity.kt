/*
 * Shows a web page under an app bar. route packs a title and a URL into a router request for PATH.
 * initWidget reads both back with parse, sets the title and back arrow, configures the WebView and
 * then loads the URL.
 */
package cn.dralatia.filoink.splash

import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.dralatia.android.qurouter.IRouter
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity

class SimpleH5WebActivity : BaseActivity() {


    companion object {

        const val PATH = "/web/simple/h5"

        const val ARG_URL = "arg_url"
        const val ARG_TITLE = "arg_title"

        /**
         * The keys must match what initWidget parses.
         */
        fun route(title: String, url: String): IRouter {
            return Router.getInstance()
                .build(PATH)
                .with(ARG_URL, url)
                .with(ARG_TITLE, title)
        }
    }


    override fun initWidget() {
        // 配置 title
        findViewById<FLAppBar>(R.id.app_bar).setState(IAppbar.State(Icons.ARROW_LEFT))
        findViewById<FLAppBar>(R.id.app_bar).setTitle(parse<String>(ARG_TITLE), null)


        findViewById<FLAppBar>(R.id.app_bar).onBack {
            finish()
        }


        val url = parse<String>(ARG_URL)

        findViewById<WebView>(R.id.webView).settings.run {
            javaScriptEnabled = true
            //设置支持缩放
            setSupportZoom(true)
            //设置内置的缩放控件。若为false，则该WebView不可缩放
            builtInZoomControls = true
            // Used only when a page declares no encoding of its own.
            defaultTextEncodingName = "GBK"
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE

            // Fixed at 100 so page text ignores the system font scale.
            textZoom = 100
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            // Hides the on-screen zoom buttons, while pinch zoom from builtInZoomControls still
            // works.
            displayZoomControls = false
        }

        // A plain WebViewClient keeps followed links inside this WebView.
        findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()
        findViewById<WebView>(R.id.webView).loadUrl(url)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so any error it throws is caught instead of crashing.
        kotlin.runCatching {
            findViewById<WebView>(R.id.webView).clearCache(true)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_simple_h5_web_container
}
