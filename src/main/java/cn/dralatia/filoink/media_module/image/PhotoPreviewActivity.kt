/*
 * Full-screen preview of one image whose address comes in the launching intent under "url". A back
 * button closes the screen through QuActivityManager, and the image is loaded into a PhotoView.
 */
package cn.dralatia.filoink.media_module.image

import androidx.appcompat.widget.AppCompatImageView

import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.imageloader.QuImageLoader
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.media_module.R

import com.github.chrisbanes.photoview.PhotoView

class PhotoPreviewActivity : BaseActivity() {

    companion object {
        const val PATH = "picture_preview"
    }

    override fun initWidget() {
        findViewById<AppCompatImageView>(R.id.btn_back).setOnClickListener {
            QuActivityManager.INSTANCE.finishActivity()
        }
        // The "url" extra is required, since the !! throws if it is absent.
        val url = parse<String>(this, "url")!!
        QuImageLoader.Builder(this)
            .setTarget(findViewById<PhotoView>(R.id.photo_view))
            .create()
            .load(url)
    }

    override fun getLayoutRes() = R.layout.activity_image_preview
}
