/*
 * Screen for creating a file evidence record: it collects a name, a picked file and a forensics
 * place, pushes each into EvidenceFileVM, and lets the view model do the submit. initWidget wires
 * the widgets to view model callbacks, and observeVM redraws the app bar, file selector and
 * progress dialog from slices of FileEvidenceState. Picking a file first asks for storage
 * permissions, then opens a picker limited to a MIME list, and hands the returned uri to the view
 * model. Both the app bar back icon and the hardware back key go through ifDropFromData, which
 * asks for confirmation once any input exists. A successful submit routes to the completion screen
 * for the File category.
 */
package cn.dralatia.filoink.evis_module.file

import android.Manifest
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageView
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.android.qupermission.permission
import cn.dralatia.android.qufilepicker.filePicker
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.RuntimeDenied
import cn.dralatia.filoink.baselib.RuntimeRationale
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.fileSelector.IFileSelector
import cn.dralatia.filoink.baselib.components.form.IFormInput
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.complete.EvisCompleteActivity
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsPlaceDialog
import cn.dralatia.filoink.extensions.throttleFirstClick
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.StringUtils
import com.dralatia.res_lib.CommonRes
import kotlinx.android.synthetic.main.activity_evidence_file.*

class EvidenceFileActivity : BaseActivity() {
    private val viewModel: EvidenceFileVM by viewModel()
    // Lazy, so one dialog is built on the first loading state and the same instance is later
    // dismissed.
    private val progressDialog by lazy { createProgressDialog("提交中...") }

    override fun getLayoutRes(): Int = R.layout.activity_evidence_file

    override fun initWidget() {
        // This first state has no submitEnabled value; the submitEnable subscription in observeVM
        // replaces it with one that carries the flag.
        app_bar.setState(IAppbar.State(
            startIcon = Icons.ARROW_LEFT,
            title = "文件存证",
            submit = "提交"
        ))
        app_bar.onBack {
            ifDropFromData()
        }
        app_bar.onSubmit {
            viewModel.submit()
        }
        evidence_type.setState(IFormInput.State(
            title = "存证类型",
            content = "文件存证",
            editable = false,
        ))
        evidence_name.setState(IFormInput.State(
            title = "存证名称",
            hint = "请输入存证名称"
        ))
        evidence_name.contentChanged { content ->
            viewModel.onNameChange(content)
        }
        file_selector.setState(IFileSelector.State(
            title = "上传文件"
        ))
        file_selector.itemClick {
            pickFile()
        }
        // Shows empty tips when no file fee rules are loaded.
        feeTips.renderTips(CommonRes.feeRules?.file?.descp ?: "")
        tv_hint.text = StringUtils.getString(R.string.evidence_file_rules1)
        forensics_place.throttleFirstClick { ForensicsPlaceDialog.showDialog(this) }
        // The clear icon inside the place row resets both title and id to empty strings through
        // updatePlace, so the view model and the row stay in step.
        forensics_place.findViewById<ImageView>(R.id.et_clear).throttleFirstClick {
            updatePlace("", "")
        }

        // Preselects a default place at startup; ForensicsPlaceDialog can later replace it through
        // updatePlace.
        updatePlace("广东省茂名市正大公证处", "8")
    }

    // Keeps the view model's office id and the shown title together; calling render alone would
    // let them drift apart.
    fun updatePlace(title: String, placeId: String) {
        viewModel.onOfficeIDChange(placeId)
        forensics_place.render(title)
    }

    override fun observeVM() {
        // setState takes a whole State, so icon, title and submit text are repeated here and must
        // match initWidget.
        viewModel.selectSubscribe(this, FileEvidenceState::submitEnable) { flag ->
            app_bar.setState(IAppbar.State(
                startIcon = Icons.ARROW_LEFT,
                title = "文件存证",
                submit = "提交",
                submitEnabled = flag
            ))
        }
        // A null file clears the shown name.
        viewModel.selectSubscribe(this, FileEvidenceState::realFile) { file ->
            file_selector.setState(IFileSelector.State(
                title = "上传文件",
                name = file?.name
            ))
        }
        // UniqueOnly with this id delivers each request value once, so recreating the screen does
        // not reopen the dialog or navigate again.
        viewModel.selectSubscribe(this, FileEvidenceState::request, UniqueOnly("request")) {
            it.isLoading {
                Log.d("FileACT", "show loading")
                progressDialog.show()
            }
            // These checks run in sequence on the same value, so hiding the dialog comes before
            // error handling or navigation.
            it.isComplete {
                Log.d("FileACT", "show hide")
                progressDialog.dismiss()
            }
            it.isFail {
                handleError(it)
            }
            it.isSuccess {
                toComplete()
            }
        }
    }

    // Closes at once when the name is empty and no uri is set; otherwise the screen closes only if
    // the dialog is confirmed.
    private fun ifDropFromData() {
        withState(viewModel) { state ->
            if (state.name.isEmpty() && state.uri == null) {
                close()
                return@withState
            }
            createCommonDialog("确认提交", "退出后，该文件存证将无法保留，是否确认退出？", onConfirm = {
                close()
            }).show()
        }
    }

    internal fun toComplete() {
        EvisCompleteActivity.route(CategoryType.File).go(this)
    }

    internal fun close() {
        finish()
    }

    private fun pickFile() {
        // Read and write storage are requested together; the picker opens only from the granted
        // callback.
        val perm = listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permission().runtime().permission(perm)
            .rationale(RuntimeRationale())
            .denied(RuntimeDenied({ }, { }, false))
            .granted {
                doPickFile()
            }
            .start()
    }

    private fun doPickFile() {
        // The picker offers only files that match these MIME types.
        val mimes: ArrayList<String> = ArrayList()
        mimes.add("application/vnd.android.package-archive")
        mimes.add("image/bmp")
        mimes.add("image/jpeg")
        mimes.add("image/jpeg")
        mimes.add("image/gif")
        mimes.add("image/png")
        //文档格式
        mimes.add("application/msword")
        mimes.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
        mimes.add("text/html")
        mimes.add("application/pdf")
        mimes.add("application/vnd.ms-powerpoint")
        mimes.add("application/vnd.openxmlformats-officedocument.presentationml.presentation")
        mimes.add("text/plain")
        mimes.add("application/vnd.ms-excel")
        mimes.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
        //音频
        mimes.add("audio/mpeg")
        mimes.add("audio/wav")
        //视频
        mimes.add("video/mp4")
        mimes.add("video/quicktime")
        mimes.add("audio/x-pn-realaudio")
        mimes.add("audio/x-ms-wmv")

        // A picked uri goes to the view model, which fills realFile for the file selector; picker
        // errors go to handleError.
        val disposable = filePicker(mimes).goForResult()
            .subscribe(
                { uri ->
                    viewModel.setFileUri(uri)
                },
                { error ->
                    handleError(error)
                }
            )
        // Hands the subscription to disposeOnClear for later disposal.
        disposeOnClear(disposable)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the key, so the default back handling never finishes the screen;
        // ifDropFromData decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ifDropFromData()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Route path for this screen.
         */
        const val PATH = "evidence_file"
    }
}
