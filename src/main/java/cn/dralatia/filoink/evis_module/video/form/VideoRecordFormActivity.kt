/*
 * Collects a name for a video evidence entry and then opens the recording screen. Name edits go to
 * the view model, and the app bar's submit button is enabled only while that name is non-empty.
 * Submitting checks the name against a pattern and asks for location permission. It then has the
 * view model request an RTMP URL. That request's async state shows or dismisses a progress dialog,
 * and on success it navigates with the URL.
 */
package cn.dralatia.filoink.evis_module.video.form

import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.form.FLTextFormWidget
import cn.dralatia.filoink.baselib.components.form.IFormInput
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.evis_module.audio.ForensicsPermissionHelper
import cn.dralatia.filoink.evis_module.photo.BaseEvidenceRepo
import cn.dralatia.filoink.evis_module.photo.forensics.view.ForensicsTipsView
import cn.dralatia.filoink.evis_module.video.videoRecord.ForensicsVideoRecordActivity
import cn.dralatia.filoink.extensions.isMatchPattern
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.StringUtils
import com.dralatia.res_lib.CommonRes

class VideoRecordFormActivity : BaseActivity() {

    /**
     * MvRx view model tied to this activity, holding the name and URL request state that observeVM
     * renders.
     */
    private val viewModel: VideoRecordFormViewModel by viewModel()

    companion object {
        const val PATH = "video_record_form"
    }

    override fun getLayoutRes(): Int = R.layout.activity_forensics_video_record_form

    override fun initWidget() {
        // Submit starts disabled because the name starts empty; observeVM replaces this whole bar
        // state whenever the name changes.
        findViewById<FLAppBar>(R.id.app_bar).setState(
            IAppbar.State(
                Icons.ARROW_LEFT,
                title = "录像取证",
                submit = "开始",
                submitEnabled = false
            )
        )

        findViewById<FLAppBar>(R.id.app_bar).onBack { finish() }
        findViewById<FLAppBar>(R.id.app_bar).onSubmit { submit() }

        // Falls back to empty tip text when the fee rules or their video entry are null.
        findViewById<ForensicsTipsView>(R.id.feeTips).renderTips(CommonRes.feeRules?.video?.descp ?: "")

        findViewById<FLTextFormWidget>(R.id.forensics_type).setState(
            IFormInput.State(
                title = "取证类型",
                content = "录像取证",
                editable = false
            )
        )

        findViewById<FLTextFormWidget>(R.id.forensics_name).setState(
            IFormInput.State(
                title = "取证名称",
                hint = "请输入取证名称"
            )
        )

        // Each edit is pushed to the view model, so submit reads the state's name rather than the
        // widget's text.
        findViewById<FLTextFormWidget>(R.id.forensics_name).contentChanged {
            viewModel.onNameChange(it)
        }
    }

    override fun observeVM() {
        viewModel.selectSubscribe(
            this,
            VideoRecordFormState::name
        ) {
            // The whole bar state is rebuilt, so title and button text must stay in step with
            // initWidget: name "" keeps submit disabled, and "a" enables it.
            findViewById<FLAppBar>(R.id.app_bar).setState(
                IAppbar.State(
                    Icons.ARROW_LEFT,
                    title = "录像取证",
                    submit = "开始",
                    submitEnabled = it.isNotEmpty()
                )
            )
        }

        // UniqueOnly delivers each distinct request value only once, so a success cannot trigger
        // navigation twice.
        viewModel.selectSubscribe(this, VideoRecordFormState::request, UniqueOnly("request")) {
            it.isLoading { progressDialog.show() }
            it.isComplete { progressDialog.dismiss() }
            it.isSuccess {
                // The success value is the URL that the recording screen is routed with.
                toVideoRecord(it)
            }
            it.isFail {
                handleError(it)
            }
        }
    }

    /**
     * 如果有表单数据提示用户是否放弃
     */
    private fun ifDropFormData() {
        withState(viewModel) {
            if (it.name.isEmpty()) {
                finish()
            } else {
                createCommonDialog(
                    title = "确认退出",
                    content = "退出后，该录像取证将无法保留，是否确认退出？",
                    onConfirm = { finish() }
                ).show()
            }
        }
    }

    internal fun toVideoRecord(url: String) {
        ForensicsVideoRecordActivity.route(url).go(this)
    }

    /**
     * 提交表单
     */
    private fun submit() {
        // Reads the current name synchronously from view model state.
        val name = withState(viewModel) {
            it.name
        }

        // A name that fails the pattern only shows a toast and sends no request.
        if (name.isMatchPattern(BaseEvidenceRepo.REGEX_NAME)) {
            ForensicsPermissionHelper.requestLocation(this@VideoRecordFormActivity, false) {
                // The URL is requested only from inside the location permission callback.
                viewModel.requestRtmpUrl()
            }
        } else {
            showToast(StringUtils.getString(R.string.forensics_name_error))
        }
    }

    /**
     * Built lazily on first use, so the same dialog instance is shown and dismissed for every
     * request.
     */
    internal val progressDialog by lazy {
        createProgressDialog("加载中...")
    }
}
