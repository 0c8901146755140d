/*
 * Runs a photo-capture screen that binds an upload service and mirrors that service's task list
 * into the view model, whose file list drives the camera view's thumbnails. After permissions are
 * granted, the camera view and a preview pane are set up. Each captured photo is shown in the
 * preview. Keeping it appends it to the view model and hands it, with its capture time, to the
 * service binder. The camera and preview swap visibility, so only one is shown at a time.
 */
package cn.dralatia.filoink.evis_module.photo.camera

import android.os.Bundle
import cn.dralatia.android.qupermission.permission
import cn.dralatia.android.qurouter.IRouter
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.RuntimeDenied
import cn.dralatia.filoink.baselib.RuntimeRationale
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.evis_module.photo.camera.view.ForensicsCameraView
import cn.dralatia.filoink.evis_module.photo.camera.view.PhotoPreview
import cn.dralatia.filoink.evis_module.photo.forensics.ForensicsPhotoSubmitActivity
import cn.dralatia.filoink.evis_module.photo.preview.PhotoPreviewActivity
import com.airbnb.mvrx.viewModel
import com.dralatia.res_lib.CommonRes
import kotlinx.android.synthetic.main.activity_forensics_take_photo.*
import java.io.File

class ForensicsCameraActivity : BaseActivity() {
  private val vm: ForensicsCameraVM by viewModel()
  private var uploadServiceHelper: PicUploadServiceHelper = PicUploadServiceHelper()
  /**
   * Holds -1 until the first capture; it is overwritten on each capture and passed to addFile when
   * a photo is kept.
   */
  private var photoTime: Long = -1

  companion object {
    const val PATH = "/forensics/camera"

    fun route(): IRouter {
      return Router.getInstance().build(PATH)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The observer is attached only in afterConnected, so service task-list updates reach the view
    // model only once the bind completes.
    uploadServiceHelper.bindService(this, this, object : PicUploadServiceHelper.ServiceConnListener {
      override fun afterConnected() {
        afterUploadServiceBind()
      }
    })

  }

  private fun afterUploadServiceBind() {
    // Each emission replaces the view model's whole list with the binder's task list, so the files
    // added locally by add2Task are replaced by the service's list.
    uploadServiceHelper.binder?.picListLiveData?.observe(this, {
      vm.setFileTaskList(uploadServiceHelper.binder?.uploadTaskLists ?: listOf())
    })
  }


  private fun requestPermission() {
    permission().runtime().permission(listOf(
        "android.permission.CAMERA",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.ACCESS_COARSE_LOCATION"
    ))
        .rationale(RuntimeRationale())
        .granted {
          initCameraView()
          initPicPreview()
        }.denied(RuntimeDenied(
        {
          this.finish()
        },
        {
          this.finish()
        },
        true
    )).start()
  }

  override fun initWidget() {
    requestPermission()
  }


  private fun initPicPreview() {
    photoPreview.setBottomBarClickListener(object : PhotoPreview.OnBottomClickListener {
      override fun onItemClick(type: Int, file: File) {
        when (type) {
          // discard the photo and go back to the camera
          PhotoPreview.OnBottomClickListener.TYPE_RE_TAKE -> {
            hidePreview()
          }
          // keep the photo and continue shooting
          PhotoPreview.OnBottomClickListener.TYPE_NEXT -> {
            vm.add2Task(file)
            uploadServiceHelper.binder?.addFile(file, photoTime)
            hidePreview()
          }
          // keep the photo and go to the submit page
          PhotoPreview.OnBottomClickListener.TYPE_FINISH -> {
            vm.add2Task(file)
            uploadServiceHelper.binder?.addFile(file, photoTime)
            ForensicsPhotoSubmitActivity.route().go(this@ForensicsCameraActivity)
            finish()
          }
        }
      }
    })
  }

  private fun initCameraView() {
    cameraView.setLifeCycleOwner(this)
    cameraView.setCameraListener(object : ForensicsCameraView.ICameraStateListener {
      override fun handle(cmd: Int, any: Any?) {
        when (cmd) {
          ForensicsCameraView.ICameraStateListener.CMD_PIC_TOKEN -> {//拍摄照片完成
            if (any is File) {
              // The time recorded here is the one later sent with addFile, whichever keep button
              // is pressed in the preview.
              photoTime = System.currentTimeMillis()
              showPreview(any)
            }
          }
          // open the preview of the photos taken so far
          ForensicsCameraView.ICameraStateListener.CMD_JUMP_2_PREVIEW -> {
            uploadServiceHelper.binder?.uploadTaskLists?.let {
              // This opens the preview at the last index: with three tasks it starts at index 2,
              // and an empty list gives -1.
              PhotoPreviewActivity.route(it.size - 1, it.map { task -> task.filePath }).go(this@ForensicsCameraActivity)
            }
          }
          // go to the submit page
          ForensicsCameraView.ICameraStateListener.CMD_FINISH_TAKE_PIC -> {
            ForensicsPhotoSubmitActivity.route().go(this@ForensicsCameraActivity)
          }
          // close the camera
          ForensicsCameraView.ICameraStateListener.CMD_CANCEL -> {
            this@ForensicsCameraActivity.finish()
          }
        }
      }
    })
  }


  private fun showPreview(previewFile: File) {
    cameraView.ifShow { false }
    photoPreview.ifShow { true }
    val imageCount = (uploadServiceHelper.binder?.uploadTaskLists ?: listOf()).size
    // The flag is true while fewer than maxPicNum - 1 tasks are queued. For example, with
    // maxPicNum 9, counts 0 to 7 give true and 8 gives false.
    photoPreview.setPreviewFile(previewFile, imageCount < CommonRes.maxPicNum - 1)
  }

  private fun hidePreview() {
    cameraView.ifShow { true }
    photoPreview.ifShow { false }
  }

  override fun getLayoutRes(): Int {
    return R.layout.activity_forensics_take_photo
  }


  override fun observeVM() {
    vm.selectSubscribe(this, ForensicsCameraState::fileList) {
      cameraView.renderThumbnail(it)
    }
  }
}
