/*
 * Updates the camera screen's file list in two ways: add2Task appends one file to a copied list,
 * while setFileTaskList replaces the whole list with the files of the upload tasks.
 */
package cn.dralatia.filoink.evis_module.photo.camera

import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.evis_module.photo.PhotoUploadRepo
import java.io.File

class ForensicsCameraVM(state: ForensicsCameraState) : BaseViewModel<ForensicsCameraState>(state) {
  fun add2Task(file: File) {
    setState {
      copy(fileList = fileList.toMutableList().apply {
        add(file)
      })
    }
  }

  fun setFileTaskList(taskList: List<PhotoUploadRepo.UploadTask>) {
    setState {
      copy(fileList = taskList.map { it.file })
    }
  }
}
