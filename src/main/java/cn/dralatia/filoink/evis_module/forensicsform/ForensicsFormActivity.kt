/*
 * Shows a form for starting an evidence capture of one category, where the user enters a name and
 * picks a place, then sends them on to the matching capture screen. Form state lives in
 * ForensicsFormVM: the views write the name and office id into it, and observeVM subscribes to
 * that state to turn the submit button on or off and to react to requests. On submit, photos go
 * through vm.checkPhoto() and then jump2PhotoPage, which starts the upload helper and opens the
 * camera. Audio, video and screen first check the name, then call vm.getRtmpUrl(), and a
 * successful result is routed by jump2RtmpPage.
 */
package cn.dralatia.filoink.evis_module.forensicsform

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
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
import cn.dralatia.filoink.databinding.ActivityForensicsFormCommonBinding
import cn.dralatia.filoink.evis_module.audio.ForensicsPermissionHelper
import cn.dralatia.filoink.evis_module.audio.forensics.ForensicsAudioActivity
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.photo.BaseEvidenceRepo
import cn.dralatia.filoink.evis_module.photo.camera.ForensicsCameraActivity
import cn.dralatia.filoink.evis_module.photo.camera.PicUploadServiceHelper
import cn.dralatia.filoink.evis_module.screen.screenRecord.ForensicsScreenActivity
import cn.dralatia.filoink.evis_module.video.videoRecord.ForensicsVideoRecordActivity
import cn.dralatia.filoink.extensions.isMatchPattern
import cn.dralatia.filoink.extensions.throttleFirstClick
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.lifecycleAwareLazy
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.StringUtils
import com.dralatia.res_lib.CommonRes

class ForensicsFormActivity : BaseActivity() {

  /**
   * Built on first access with the intent's "mvrx:arg" extra as the starting argument, and keyed
   * by the class name.
   */
  private val vm: ForensicsFormVM by lifecycleAwareLazy(this) {
    MvRxViewModelProvider.get(
      ForensicsFormVM::class.java, ForensicsFormState::class.java,
      ActivityViewModelContext(this, intent.extras?.get("mvrx:arg")),
      ForensicsFormVM::class.java.name
    )
  }

  private lateinit var binding: ActivityForensicsFormCommonBinding

  /**
   * Lazy, so the dialog is only created when a request first reports loading.
   */
  private val progressDialog by lazy { createProgressDialog(this, "提交中") }

  /**
   * The same instance is used by jump2PhotoPage and by onDestroy.
   */
  private val picUploadHelper by lazy { PicUploadServiceHelper() }


  override fun createContentView(): View {
    binding = ActivityForensicsFormCommonBinding.inflate(layoutInflater)
    return binding.root
  }


  override fun initWidget() {
    // The type comes from the ARG_TYPE extra that route() puts in. vm.initType must run before the
    // subscribers read state.type, because they return early while it is null.
    val type = parse<CategoryType>(ARG_TYPE)
    vm.initType(type)
    // Submit starts disabled; the observers enable it once both the name and the office id are
    // non-blank.
    renderAppBar(type, false)
    renderInputWidget(type)
    renderFeeTips(type)

    binding.appBar.onSubmit { onSubmitBtnClick() }
    binding.appBar.onBack { finish() }
    binding.forensicsName.contentChanged {
      vm.onNameChange(it)
    }
    binding.forensicsPlace.throttleFirstClick {
      ForensicsPlaceDialog.showDialog(this)
    }
    binding.forensicsPlace.findViewById<ImageView>(R.id.et_clear).throttleFirstClick {
      // Clearing empties the office id, which disables submit through the officeID subscription.
      updatePlace("", "")
    }

    // default place preset
    updatePlace("示例地点", "8")
  }


  //final selected Place
  fun updatePlace(title: String, placeId: String) {
    // Only the id goes into the VM and counts toward enabling submit; the title is only displayed.
    vm.onOfficeIDChange(placeId)
    binding.forensicsPlace.render(title)
  }

  private fun onSubmitBtnClick() {
    // With no type set, the click does nothing.
    val type = withState(vm) { it.type } ?: return

    // Photos skip the name check here, and jump2PhotoPage runs it after checkPhoto succeeds.
    if (type.type == CategoryType.Photo.type) {
      vm.checkPhoto()
    } else {
      getRtmpUrl()
    }
  }


  private fun getRtmpUrl() {
    // A name that fails REGEX_NAME shows a toast and sends no request.
    val isNameMatch = withState(vm) { it.evidenceName }.isMatchPattern(BaseEvidenceRepo.REGEX_NAME)
    if (!isNameMatch) {
      showToast(StringUtils.getString(R.string.forensics_name_error))
      return
    }

    // The request fires only from the last callback of requestLocation; the other two callbacks
    // are empty.
    ForensicsPermissionHelper.requestLocation(this, false, {}, {}, {
      vm.getRtmpUrl()
    })
  }


  override fun observeVM() {
    // Both subscriptions apply the same rule, each reading the other field from current state. For
    // example, name "a" with officeID "" stays disabled, and setting the id to "8" enables it.
    vm.selectSubscribe(this, ForensicsFormState::evidenceName) { name ->
      val isOfficeFilled = withState(vm) { it.officeID }.isNotBlank()
      val isNameFilled = name.isNotBlank()
      val enable = isNameFilled && isOfficeFilled

      val type = withState(vm) { it.type } ?: return@selectSubscribe
      renderAppBar(type, enable)
    }

    vm.selectSubscribe(this, ForensicsFormState::officeID) { id ->
      val isOfficeFilled = id.isNotBlank()
      val isNameFilled = withState(vm) { it.evidenceName }.isNotBlank()
      val enable = isNameFilled && isOfficeFilled

      val type = withState(vm) { it.type } ?: return@selectSubscribe
      renderAppBar(type, enable)
    }

    // UniqueOnly keeps a recreated activity from handling an already-delivered result again and
    // navigating twice.
    vm.selectSubscribe(this, ForensicsFormState::rtmpRequest, UniqueOnly("rtmpRequest")) {
      it.isLoading { progressDialog.show() }
      it.isComplete { progressDialog.dismiss() }
      it.isFail(this::handleError)
      // The type is read again at success, and a null type skips navigation.
      it.isSuccess { rtmpUrl -> jump2RtmpPage(withState(vm) { it.type } ?: return@isSuccess, rtmpUrl) }
    }

    vm.selectSubscribe(this, ForensicsFormState::photoCheckReq, UniqueOnly("photoCheckReq")) {
      it.isLoading { progressDialog.show() }
      it.isComplete { progressDialog.dismiss() }
      it.isFail(this::handleError)
      it.isSuccess { jump2PhotoPage() }
    }
  }


  private fun renderFeeTips(type: CategoryType) {
    // Types not matched below, or missing fee rules, leave the tips empty.
    var feeTips = ""
    when (type.type) {
      CategoryType.Audio.type -> {//音频
        feeTips = CommonRes.feeRules?.sound?.descp ?: ""
      }
      CategoryType.Screen.type -> {//录屏
        feeTips = CommonRes.feeRules?.screen?.descp ?: ""
      }
      CategoryType.Video.type -> {//视频
        feeTips = CommonRes.feeRules?.video?.descp ?: ""
      }
      CategoryType.Photo.type -> {//拍照
        feeTips = CommonRes.feeRules?.photo?.descp ?: ""
      }
    }

    binding.feeTips.renderTips(feeTips)
  }

  private fun renderInputWidget(category: CategoryType) {
    binding.forensicsName.setState(
      IFormInput.State(
        "取证名称",
        "请输入取证名称", "",
        true
      )
    )

    // The type field is filled with the category title instead of taking input.
    binding.forensicsType.setState(
      IFormInput.State(
        "取证类型",
        "", category.title,
        false, false
      )
    )

    // initWidget then replaces this empty place with the preset.
    binding.forensicsPlace.render("")
  }


  private fun renderAppBar(type: CategoryType, enable: Boolean) {
    binding.appBar.setState(
      IAppbar.State(
        Icons.ARROW_LEFT, type.title, "提交", enable
      )
    )
  }


  internal fun jump2RtmpPage(type: CategoryType, rtmpUrl: String) {
    // Photo, or any other unmatched type, falls through without navigating; photos go through
    // jump2PhotoPage.
    when (type.type) {
      CategoryType.Audio.type -> {//音频
        ForensicsAudioActivity.route(rtmpUrl).go(this)
      }
      CategoryType.Video.type -> {//视频
        ForensicsVideoRecordActivity.route(rtmpUrl).go(this)
      }
      CategoryType.Screen.type -> {//录屏
        ForensicsScreenActivity.route(rtmpUrl).go(this)
      }
    }
  }

  internal fun jump2PhotoPage() {
    val name = withState(vm) { it.evidenceName }
    // The photo path runs the same name check as getRtmpUrl, but only after checkPhoto has
    // succeeded.
    if (!name.isMatchPattern(BaseEvidenceRepo.REGEX_NAME)) {
      showToast(StringUtils.getString(R.string.forensics_name_error))
      return
    }

    val context = this
    // The helper receives the evidence name and office id before the camera screen opens.
    picUploadHelper.bindService(context, this, null)

    val intent = Intent().apply {
      putExtra("evi_name", name)
      putExtra("office_id", withState(vm) { it.officeID })
    }
    picUploadHelper.sendIntent(context, intent)

    ForensicsCameraActivity.route().go(context)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Stops the helper's service when the form is destroyed, including when no photo was ever
    // taken.
    picUploadHelper.stopService(this)
  }

  companion object {

    const val ARG_TYPE = "ARG_TYPE"

    const val PATH = "/forensics/commonForm"

    /**
     * Puts the type under ARG_TYPE, which initWidget parses back.
     */
    fun route(type: CategoryType, ctx: Context) {
      Router.getInstance().build(PATH)
        .with(ARG_TYPE, type)
        .go(ctx)
    }
  }
}
