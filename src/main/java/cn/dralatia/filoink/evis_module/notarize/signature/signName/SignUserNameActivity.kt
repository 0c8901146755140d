/*
 * Hosts a two-step signing screen: the user draws a signature, confirms to upload it with the
 * route's id, then is asked to take a front-camera portrait that is uploaded with the same id.
 * Results come back through two async fields of the view model's state, each observed by its own
 * subscription. Both subscriptions share one progress dialog and one error handler. A successful
 * signature upload opens the photo prompt, and a successful photo upload routes to the success
 * page.
 */
package cn.dralatia.filoink.evis_module.notarize.signature.signName

import android.os.Bundle
import cn.dralatia.android.quimagepicker.MediaType
import cn.dralatia.android.quimagepicker.imagePicker
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.android.quuikit.errormanager.ActivitySource
import cn.dralatia.android.quuikit.errormanager.QuErrorManager
import cn.dralatia.android.quuikit.richtxt.QuSpan
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.FLCustomErrorHandler
import cn.dralatia.filoink.baselib.FLCustomErrorParser
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.extensions.res2ColorInt
import cn.dralatia.filoink.extensions.throttleFirstClick
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import kotlinx.android.synthetic.main.activity_notarize_sign_user_name.*
import java.io.File

class SignUserNameActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tips dialog is shown only when the factory returns one, and it appears on every
        // creation of the activity.
        createSignatureTipsDialog(supportFragmentManager, this)?.show()
    }

    companion object {
        const val ARG_ID = "arg_id"
        const val PATH = "/notarize/signName"
    }

    /**
     * Assigned in initWidget from the route argument and reused for both uploads, so it must be
     * set before confirm or the photo upload runs.
     */
    private lateinit var id: String

    private val vm: SignNameVM by viewModel()

    override fun getLayoutRes(): Int = R.layout.activity_notarize_sign_user_name

    override fun initWidget() {
        id = parse(ARG_ID)
        app_bar.setState(IAppbar.State(Icons.ARROW_LEFT))
        app_bar.onBack {
            finish()
        }

        operView.cancelBtn.setOnClickListener {
            finish()
        }

        operView.resignBtn.setOnClickListener {
            doodleView.resetSign()
        }

        // The throttled click and the Loading check in handleConfirmClick both guard against
        // starting duplicate uploads.
        operView.confirmBtn.throttleFirstClick {
            handleConfirmClick()
        }
    }

    /**
     * Shared by both uploads: each Loading state shows it and each completion dismisses it.
     */
    val loadingDialog by lazy {
        createProgressDialog("上传中...")
    }

    private val errorHandler: (Throwable) -> Unit = {
        QuErrorManager.with(this@SignUserNameActivity)
            .exception()
            .error(it)
            .parser(FLCustomErrorParser(ActivitySource(this@SignUserNameActivity)))
            .handler(FLCustomErrorHandler())
            .start()
    }

    override fun observeVM() {
        // UniqueOnly with a distinct id keeps a result that was already handled from being
        // delivered again, so the photo prompt or navigation does not repeat.
        vm.selectSubscribe(
            this,
            SignNameState::uploadSignName,
            UniqueOnly("uploadSignName")
        ) {
            it.isSuccess {
                showTakePhotoDialog()
            }

            it.isFail(errorHandler)

            it.isLoading {
                loadingDialog.show()
            }

            // Runs after both success and failure, so the dialog is closed either way.
            it.isComplete {
                loadingDialog.dismiss()
            }
        }

        vm.selectSubscribe(
            this,
            SignNameState::uploadUserPicture,
            UniqueOnly("uploadUserPicture")
        ) {
            it.isFail(errorHandler)
            it.isLoading {
                loadingDialog.show()
            }

            it.isComplete {
                loadingDialog.dismiss()
            }

            // The activity is not finished here, so going back returns to this screen.
            it.isSuccess {
                Router.getInstance().build("/notarize/signSucceed")
                    .go(this)
            }

        }
    }

    private fun handleConfirmClick() {
        // Reads the current state synchronously to decide whether an upload is needed.
        val result = withState(vm) { it.uploadSignName }

        // The signature is already uploaded, for example after the user dismissed the prompt, so
        // it is not sent again and the photo prompt reopens.
        if (result is Success) {
            showTakePhotoDialog()
            return
        }

        if (result is Loading) {
            // 重复点击
            return
        }

        // Captures the drawing at the moment of the click, after any reset by the resign button.
        val bitmap = doodleView.getSignBitmap()
        vm.uploadSignature(bitmap, id)
    }

    /**
     *  去拍照的dialog
     * */
    fun showTakePhotoDialog() {
        // Builds a three-part message and colours only the middle phrase with mainColor to
        // highlight it.
        val content = QuSpan.Builder()
            .append("为保证签名效力，请拍摄上传您此刻的")
            .setColor(res2ColorInt(R.color.textMainColor))
            .append("正脸人像照")
            .setColor(res2ColorInt(R.color.mainColor))
            .append("，并确保照片清晰无糊")
            .setColor(res2ColorInt(R.color.textMainColor))
            .create()
            .richTxt()
        // The lambda runs on the dialog's confirm action and starts the photo step.
        createCommonDialog(title = "温馨提示", richContent = content) {
            toTakePhoto()
        }.show()
    }

    /**
     *  第二步 拍照并上传图片
     * */
    private fun toTakePhoto() {
        val mimeTypes = listOf(
            "image/bmp",
            "image/jpeg",
            "image/jpeg",
            "image/png"
        )

        // The subscription is tied to disposeOnClear, so a result arriving after teardown is not
        // handled.
        disposeOnClear(
            imagePicker(mimeType = mimeTypes)
                .goForResult(mediaType = MediaType.FrontCamera)
                .subscribe {
                    // The picked file's path becomes a File, which is uploaded with the same id as
                    // the signature.
                    vm.uploadUserPicture(File(it.path), id)
                }
        )
    }

}
