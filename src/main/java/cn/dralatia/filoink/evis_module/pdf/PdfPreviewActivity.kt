/*
 * Shows a PDF by loading a bundled HTML viewer page from the assets into a WebView and passing the
 * document's location in the query string. createContentView inflates the binding, and initWidget
 * depends on that binding being set. initWidget sets up the app bar with a back arrow that
 * finishes the activity, then starts the load. The document's location comes from the "url" router
 * parameter, which parse reads.
 */
package cn.dralatia.filoink.evis_module.pdf

import android.view.View
import cn.dralatia.android.qurouter.parse
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.databinding.ActivityPdfPreviewBinding
import cn.dralatia.filoink.utils.Download
import com.blankj.utilcode.util.Utils

class PdfPreviewActivity : BaseActivity() {
    companion object {
        const val PATH = "/pdfPreview"
    }

    private val filePath: String
    private lateinit var binding: ActivityPdfPreviewBinding
    lateinit var downloadT: Download
    override fun createContentView(): View {
        binding = ActivityPdfPreviewBinding.inflate(layoutInflater)
        return binding.root
    }

    init {
        // Resolved at construction through the application context, so it does not need the
        // activity to be created first; every instance points at the same temp.pdf under the cache
        // directory.
        filePath = Utils.getApp().cacheDir.absolutePath + "/temp/pdfPreview/temp.pdf"
    }

    override fun initWidget() {
        binding.appBar.setState(
            IAppbar.State(
                Icons.ARROW_LEFT,
                ""
            )
        )
        binding.appBar.onBack { finish() }
        launchPdf()
    }

    private fun launchPdf() {

        // These settings let the page run scripts, use DOM storage, read local files and reach
        // other origins from a file URL. Pinch zoom stays on, while the on-screen zoom buttons are
        // hidden.
        binding.pdfView2.settings.let {
            //开启JavaScript支持
            it.javaScriptEnabled = true
            //允许访问本地文件
            it.allowFileAccess = true
            //启用本地 DOM 存储 API
            it.domStorageEnabled = true
            //启用本地文件js加载远程文件
            it.allowFileAccessFromFileURLs = true
            it.allowUniversalAccessFromFileURLs = true
            //设置是否支持应用使用其内置的变焦机制
            it.builtInZoomControls = true
            //设置是否支持变焦
            it.setSupportZoom(true)
            //设置是否显示变焦器信息
            it.displayZoomControls = false
            //设置是否启用宽视角模式
            it.useWideViewPort = true
            //设置是否显示全部显示内容
            it.loadWithOverviewMode = true
        }
        // The parameter value is appended after "?" exactly as parse returns it, with no key name
        // and no encoding added.
        val url ="file:///android_asset/index.html?"+parse(this@PdfPreviewActivity,"url")
        binding.pdfView2.loadUrl(url)

    }

}
