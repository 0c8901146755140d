/*
 * Lets the user review photos taken as evidence and submit them, backed by a picture-upload
 * service and PhotoSubmitVM. Once the service connects, its name, office id and live upload task
 * list are copied into the view model. The view model's photoList then fills the adapter and turns
 * the submit button on or off, while submitReq drives navigation, error handling and the progress
 * dialog. The app bar back button and the hardware back key both go through handleBackClick.
 */
package cn.dralatia.filoink.evis_module.photo.forensics

import android.os.Bundle
import android.view.KeyEvent
import cn.dralatia.android.qurouter.IRouter
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.constants.Codes
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.complete.EvisCompleteActivity
import cn.dralatia.filoink.evis_module.photo.camera.PicUploadServiceHelper
import cn.dralatia.filoink.evis_module.photo.preview.PhotoPreviewActivity
import cn.dralatia.filoink.net.NetworkError
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.lifecycleAwareLazy
import com.airbnb.mvrx.withState
import com.dralatia.res_lib.CommonRes
import kotlinx.android.synthetic.main.activity_forensics_submit_photo.*
import java.io.File

class ForensicsPhotoSubmitActivity : BaseActivity() {

    private var mAdapter = PhotoAdapter()

    /**
     * The view model is built with the activity as its context, uses the intent's "mvrx:arg" extra
     * as arguments, and is keyed by its class name.
     */
    private val vm: PhotoSubmitVM by lifecycleAwareLazy(this) {
        MvRxViewModelProvider.get(
            PhotoSubmitVM::class.java,
            PhotoSubmitState::class.java,
            ActivityViewModelContext(this, intent.extras?.get("mvrx:arg")),
            PhotoSubmitVM::class.java.name
        )
    }

    private val serviceHelper = PicUploadServiceHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binder stays null until afterConnected runs, so each binder access below uses ?. and
        // does nothing before the service connects.
        serviceHelper.bindService(this, this, object : PicUploadServiceHelper.ServiceConnListener {
            override fun afterConnected() {
                afterUploadServiceBind()
            }
        })
    }

    private fun afterUploadServiceBind() {
        vm.setName(serviceHelper.binder?.name)
        vm.setOfficeId(serviceHelper.binder?.officeId)
        // The observer is tied to this activity's lifecycle, and each list it emits replaces the
        // view model's upload task list.
        serviceHelper.binder?.picListLiveData?.observe(this) {
            vm.setUploadTaskList(it)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_forensics_submit_photo

    override fun initWidget() {

        app_bar.setState(IAppbar.State(Icons.ARROW_LEFT, title = "拍照取证", submit = "提交"))
        app_bar.onSubmit {

            // A task whose result is null counts as not uploaded; if any such task exists, the
            // service is asked to retry before vm.submit() is called.
            val failedTask = serviceHelper.binder?.uploadTaskLists?.firstOrNull {
                it.result == null
            }
            if (failedTask != null) {
                serviceHelper.binder?.retry()
            }

            vm.submit()
        }
        app_bar.onBack(::handleBackClick)

        mAdapter.initBinders(object : PhotoItemBinder.OnItemClickListener {
            override fun onItemClick(pos: Int, path: String) {
                // The preview opens at the clicked position over the file paths of the service's
                // tasks, or over an empty list if the service is not connected.
                PhotoPreviewActivity.route(
                    pos,
                    serviceHelper.binder?.uploadTaskLists?.map { it.filePath } ?: emptyList()
                ).go(this@ForensicsPhotoSubmitActivity)
            }

            override fun onDeleteItemClick(pos: Int, path: String) {
                serviceHelper.binder?.removeFile(File(path))
            }

        })
        mAdapter.bindRecyclerView(rvPhotoList)


        feeTips.renderTips(CommonRes.feeRules?.photo?.descp ?: "")

    }

    override fun observeVM() {

        vm.selectSubscribe(this, PhotoSubmitState::photoList, UniqueOnly("photoList")) {

            mAdapter.setList(it)

            // Submit is enabled only when there are at least two entries, so a list of one keeps
            // it disabled and a list of two enables it.
            app_bar.setSubmitTitleEnable(it.size >= 2)
        }

        vm.selectSubscribe(this, PhotoSubmitState::submitReq, UniqueOnly("submitReq")) {

            it.isSuccess {
                // 跳转到结果页
                EvisCompleteActivity.route(
                    CategoryType.Photo
                ).go(this)
            }

            if (it is Fail) {
                val e = it.error

                // This error code leads to the same completion screen as a success, and
                // handleError still runs for it afterwards.
                if (e is NetworkError && e.code == Codes.CODE_PHOTO_HAS_UPLOAD) {
                    EvisCompleteActivity.route(
                        CategoryType.Photo
                    ).go(this)
                }

                handleError(it.error)
            }

            // A finished request hides the dialog and a request in progress shows it.
            it.isComplete {
                submitLoading.dismiss()
            }

            it.isLoading {
                submitLoading.show()
            }
        }

    }

    private val submitLoading by lazy {
        createProgressDialog(this, "等待中...")
    }

    private fun handleBackClick() {
        withState(vm) {
            // With zero or one entries the screen closes at once; with more, a confirmation dialog
            // appears, and its cancel callback clears the stack back to "main".
            if (it.photoList.size <= 1) {
                finish()
            } else {
                supportFragmentManager.createCommonDialog("确认退出", "退出后，该次拍照取证将无法保留，是否确认退出？", onCancelClick = {
                    QuActivityManager.INSTANCE.clearTop("main", false)
                }).show()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackClick()
            // Returning true consumes the key, so the default back handling never runs and
            // handleBackClick decides what happens.
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val PATH = "forensics/photo/submit"

        fun route(): IRouter {
            return Router.getInstance()
                .build(PATH)
        }
    }
}
