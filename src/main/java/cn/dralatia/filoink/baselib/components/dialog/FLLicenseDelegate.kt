/*
 * Dialog delegate that shows a close button and a web page at the params url. The web view is
 * built in code and added to the layout's container when the holder is created. Bind then loads
 * the url into it, and view destruction hands cleanup to the container.
 */
package cn.dralatia.filoink.baselib.components.dialog

import android.view.LayoutInflater
import android.view.View
import cn.dralatia.android.quuikit.dialog.DialogHolder
import cn.dralatia.android.quuikit.dialog.QuDialog
import cn.dralatia.android.quuikit.dialog.delegate.BaseDelegate
import cn.dralatia.android.quuikit.iconfont.QuIconView
import cn.dralatia.android.quuikit.webview.QuWebView
import cn.dralatia.android.quuikit.webview.QuWebViewContainer
import cn.dralatia.filoink.baselib.R
import cn.dralatia.filoink.baselib.components.Icons

class FLLicenseDelegate : BaseDelegate() {
    override fun onCreateView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_delegate_fl_license, null)
    }

    /**
     * Both fields are filled in onCreateHolder, so the load in onBindHolder is skipped if bind
     * runs before the holder is created.
     */
    private var webView: QuWebView? = null
    private var container: QuWebViewContainer? = null

    override fun onCreateHolder(holder: DialogHolder, dialogInterface: QuDialog) {
        // dynamic set web container
        val container = holder.getView<QuWebViewContainer>(R.id.webview_container)
        val webView = QuWebView(holder.context())
        this.webView = webView

        container.addWebView(webView)
        this.container = container
    }

    override fun onBindHolder(holder: DialogHolder, params: QuDialog.Params, dialog: QuDialog) {
        holder.getView<QuIconView>(R.id.btn_close).icon(Icons.CLOSE)
        holder.getView<QuIconView>(R.id.btn_close).setOnClickListener {
            dialog.dismiss()
        }

        webView?.loadUrl(params.parse("url"))
    }

    override fun onViewDestroyed() {
        // The container is destroyed first, and then the web view reference is dropped.
        container?.onDestroy()
        webView = null
    }
}
