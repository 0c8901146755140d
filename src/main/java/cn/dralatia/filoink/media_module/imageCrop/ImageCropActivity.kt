/*
 * Crops an image and returns the result to the caller. The source URI comes from the intent's
 * "uri" extra and loads into the CropImageView. Confirm hands that view to ImageCropViewModel, and
 * this screen watches the cropRequest in ImageCropState. Once that request delivers, the screen
 * finishes with RESULT_OK and the file under "crop_image".
 */
package cn.dralatia.filoink.media_module.imageCrop

import android.net.Uri
import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView

import cn.dralatia.android.mvvmlite.MVVMBaseActivity
import cn.dralatia.android.mvvmlite.activityViewModel
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.qurouter.setResultThenFinish
import cn.dralatia.filoink.media_module.R

import com.theartofdev.edmodo.cropper.CropImageView

internal class ImageCropActivity : MVVMBaseActivity() {

    private val viewModel: ImageCropViewModel by lazy { activityViewModel<ImageCropViewModel>() }

    private var uri: Uri = Uri.EMPTY

    override fun provideLayoutId(): Int = R.layout.activity_image_crop

    override fun initComponents(savedInstanceState: Bundle?) {
        // Cancel and system back both finish with RESULT_CANCELED and no extras.
        findViewById<AppCompatImageView>(R.id.btn_cancel).setOnClickListener {
            setResultThenFinish(RESULT_CANCELED) {}
        }
        findViewById<AppCompatImageView>(R.id.btn_confirm).setOnClickListener {
            viewModel.cropImage(findViewById<CropImageView>(R.id.crop_image_view))
        }
    }

    override fun initState(savedInstanceState: Bundle?) {
        val cropImageView = findViewById<CropImageView>(R.id.crop_image_view)
        cropImageView.setImageUriAsync(parse<Uri>(intent, "uri"))
    }

    override fun observeVM(savedInstanceState: Bundle?) {
        // The callback receives the cropped File from cropRequest. The activity finishes here, not
        // in the confirm click.
        viewModel.asyncSubscribe(this, ImageCropState::cropRequest, {
            setResultThenFinish(RESULT_OK) {
                putExtra("crop_image", it)
            }
        })
    }

    override fun onBackPressed() {
        setResultThenFinish(RESULT_CANCELED) {}
    }

}
