/*
 * Runs a form screen for starting an audio evidence record: the user types a name, and the submit
 * button is enabled only while that name has non-whitespace text. On submit, the name is checked
 * against a pattern, location permission is requested through the helper, and only then does the
 * view model start its request. The view model state drives the screen in two ways: the name
 * subscription refreshes the app bar, and the request subscription shows or hides a progress
 * dialog, reports failures and, on success, routes to the audio activity with the result.
 */
package cn.dralatia.filoink.evis_module.audio.form

import android.view.View
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.form.IFormInput
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.databinding.ActivityForensicsAudioFormBinding
import cn.dralatia.filoink.evis_module.audio.ForensicsPermissionHelper
import cn.dralatia.filoink.evis_module.audio.forensics.ForensicsAudioActivity
import cn.dralatia.filoink.evis_module.photo.BaseEvidenceRepo
import cn.dralatia.filoink.extensions.isMatchPattern
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.StringUtils
import com.dralatia.res_lib.CommonRes

class AudioRecordFormActivity : BaseActivity() {
    companion object {
        const val PATH = "forensics_audio_form"
    }

    private val viewModel: AudioRecordFormViewModel by viewModel()
    private lateinit var binding: ActivityForensicsAudioFormBinding

    /**
     * Built on first use and then reused, so the same instance that is shown while loading is the
     * one dismissed on completion.
     */
    val progressDialog: QuDialogFragment by lazy {
        createProgressDialog(this, "提交中")
    }

    override fun createContentView(): View {
        binding = ActivityForensicsAudioFormBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initWidget() {
        // The app bar starts with submit disabled; the name subscription rebuilds this same state,
        // so both copies must be kept in step.
        binding.appBar.setState(
            IAppbar.State(
                startIcon = Icons.ARROW_LEFT,
                title = "录音取证",
                submit = "提交",
                submitEnabled = false
            )
        )
        binding.appBar.onBack(::finish)
        binding.appBar.onSubmit { submit() }

        // Any link in this chain may be null, and orEmpty then renders empty tips instead of
        // failing.
        binding.feeTips.renderTips(CommonRes.feeRules?.sound?.descp.orEmpty())

        binding.forensicsType.setState(
            IFormInput.State(
                title = "取证类型",
                content = "录音取证",
                editable = false
            )
        )

        binding.forensicsName.setState(
            IFormInput.State(
                title = "取证名称",
                hint = "请输入取证名称",
            )
        )
        // Each edit is pushed into the view model state, which is what submit later reads.
        binding.forensicsName.contentChanged {
            viewModel.onNameChange(it)
        }
    }

    override fun observeVM() {
        viewModel.run {
            // isNotBlank only gates the button; for example "  " keeps it disabled, while "ab"
            // enables it even if submit's pattern check later rejects it.
            selectSubscribe(this@AudioRecordFormActivity, AudioRecordFormState::name) { name ->
                binding.appBar.setState(
                    IAppbar.State(
                        startIcon = Icons.ARROW_LEFT,
                        title = "录音取证",
                        submit = "提交",
                        submitEnabled = name.isNotBlank()
                    )
                )
            }

            // UniqueOnly keeps a re-subscription from replaying an old request value, so the
            // dialog and navigation do not fire twice for one request.
            selectSubscribe(
                this@AudioRecordFormActivity,
                AudioRecordFormState::request,
                UniqueOnly("request")
            ) { req ->
                req.isLoading {
                    progressDialog.show()
                }
                // This completion callback fires on both success and failure, so the dialog is
                // closed before the error handling or navigation runs.
                req.isComplete {
                    progressDialog.dismiss()
                }
                req.isFail(this@AudioRecordFormActivity::handleError)
                req.isSuccess {
                    ForensicsAudioActivity.route(it).go(this@AudioRecordFormActivity)
                }
            }
        }
    }

    /**
     * Leaves right away when no name was entered, otherwise asks for confirmation first.
     */
    private fun ifDropFromData() = withState(viewModel) {
        if (it.name.isEmpty()) {
            finish()
            return@withState
        }
        createCommonDialog(
            activity = this@AudioRecordFormActivity,
            title = "确认退出",
            message = "退出后，您的录音将无法保留，是否确认退出？"
        ) { finish() }.show()
    }

    private fun submit() {
        // Reads the current state synchronously, so the check below sees the latest typed name.
        val eviName = withState(viewModel) {
            it.name
        }
        // This pattern is the real validity rule; a mismatch shows a toast and returns without
        // sending any request.
        if (!eviName.isMatchPattern(BaseEvidenceRepo.REGEX_NAME)) {
            val msg = StringUtils.getString(R.string.forensics_name_error)
            showToast(msg)
            return
        }
        // viewModel.submit is called only from doNext; with closeActivityWhenDeny false, a denial
        // leaves the form open.
        ForensicsPermissionHelper.requestLocation(act = this@AudioRecordFormActivity,
            closeActivityWhenDeny = false,
            onDeny = {

            },
            onResume = {

            },
            doNext = {
                viewModel.submit()
            }
        )

    }

}
