/*
 * Shows a web screenshot's thumbnail with a progress bar, and downloads the raw image into a local
 * file through the view model. The bar's start callback begins the download. The view model's
 * progress state then drives render, which swaps the thumbnail for a zoomable view once the state
 * is SUCCEED. The download icon asks the view model to save the raw image, and the saveRequest
 * result ends in a toast or the error handler. Inputs come from the extras under "thumbnai_url",
 * "raw_url" and "size".
 */
package cn.dralatia.filoink.media_module.largeImage

import android.net.Uri
import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView

import cn.dralatia.android.mvvmlite.MVVMBaseActivity
import cn.dralatia.android.mvvmlite.activityViewModel
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.android.quuikit.errormanager.ActivitySource
import cn.dralatia.android.quuikit.errormanager.QuErrorManager
import cn.dralatia.android.quuikit.imageview.QuRoundImageView
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.android.utillib.createIfFileNotExists
import cn.dralatia.android.utillib.format
import cn.dralatia.filoink.baselib.FLCustomErrorHandler
import cn.dralatia.filoink.baselib.FLCustomErrorParser
import cn.dralatia.filoink.media_module.R
import cn.dralatia.filoink.media_module.largeImage.progressbar.ProgressBar

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import java.io.File

/**
 * 网页快照查看原图的Activity
 */
internal class WebScreenshotPreviewActivity : MVVMBaseActivity() {
    private val viewModel: WebScreenshotPreviewViewModel by lazy {
        activityViewModel(WebScreenshotPreviewViewModel::class.java)
    }
    //图片下载到的本地文件
    private val outputFile by lazy { createOutputFile() }

    override fun provideLayoutId(): Int = R.layout.activity_largeimage_preview

    override fun initComponents(savedInstanceState: Bundle?) {
        findViewById<AppCompatImageView>(R.id.btn_back).setOnClickListener { close() }
        findViewById<QuRoundImageView>(R.id.thumb_image_view).apply {
            // The thumbnail stays on screen until the full image has been downloaded.
            render(parse<CharSequence>("thumbnai_url"))
        }
        findViewById<SubsamplingScaleImageView>(R.id.scale_image_view).apply {
            setOnClickListener { close() }
        }
        findViewById<ProgressBar>(R.id.progress_bar).apply {
            // This is the first access to outputFile, so the lazy delegate creates the file on
            // disk here, before the download starts.
            start { viewModel.download(parse<String>("raw_url"), outputFile) }
            cancel { close() }
        }
        findViewById<AppCompatImageView>(R.id.iv_download).apply {
            setOnClickListener {
                viewModel.save(this@WebScreenshotPreviewActivity, parse<String>("raw_url"))
            }
        }
    }

    override fun initState(savedInstanceState: Bundle?) {
        // The same idle label, built from the size extra, is put into the view model state and set
        // directly on the bar.
        viewModel.setState {
            copy(progress = ProgressBar.State.IDLE("\u67e5\u770b\u539f\u56fe (${parse<String>("size")})"))
        }
        findViewById<ProgressBar>(R.id.progress_bar).setState(ProgressBar.State.IDLE("\u67e5\u770b\u539f\u56fe (${parse<String>("size")})"))
    }

    override fun observeVM(savedInstanceState: Bundle?) {
        // Runs render on each change of the progress value.
        viewModel.selectSubscribe(this, WebScreenshotPreviewState::progress) {
            render(it)
        }
        // A successful save shows a toast, and a failed save goes to handleError.
        viewModel.asyncSubscribe(
            this,
            WebScreenshotPreviewState::saveRequest,
            {
                showToast("已保存至本地相册")
            },
            {
                handleError(it)
            }
        )
    }

    private fun createOutputFile(): File {
        // The path is filesDir/web-screenshot/<yyyyMMddHHmmss>.jpg, so the name only changes from
        // one second to the next.
        val downloadDir = "${applicationContext.filesDir}${File.separator}web-screenshot"
        val fileName = "${System.currentTimeMillis().format("yyyyMMddHHmmss")}.jpg"
        return File(downloadDir, fileName).apply { createIfFileNotExists() }
    }

    private fun render(progress: ProgressBar.State) {
        findViewById<ProgressBar>(R.id.progress_bar).setState(progress)
        // The two visibility checks are complementary, so exactly one of the thumbnail and the
        // zoomable view is shown in each state.
        findViewById<QuRoundImageView>(R.id.thumb_image_view).ifShow { progress !is ProgressBar.State.SUCCEED }
        findViewById<SubsamplingScaleImageView>(R.id.scale_image_view).ifShow { progress is ProgressBar.State.SUCCEED }
        // The image is loaded only once the state reaches SUCCEED.
        if (progress !is ProgressBar.State.SUCCEED) {
            return
        }

        // Reads the same file that was passed to download.
        val source = ImageSource.uri(Uri.fromFile(outputFile))
        findViewById<SubsamplingScaleImageView>(R.id.scale_image_view).setImage(source)
    }

    private fun close() {
        // The back button, a tap on the zoomable image and cancelling the bar all close through
        // here.
        QuActivityManager.INSTANCE.finishActivity()
    }

    private fun handleError(e: Throwable) {
        // The parser is bound to this activity as its source, and handling is left to
        // FLCustomErrorHandler.
        QuErrorManager.with(this).exception()
            .error(e)
            .parser(FLCustomErrorParser(ActivitySource(this)))
            .handler(FLCustomErrorHandler())
            .start()
    }
}
