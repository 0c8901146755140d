/*
 * Immutable screen state: the files whose thumbnails render, empty by default.
 */
package cn.dralatia.filoink.evis_module.photo.camera

import com.airbnb.mvrx.MvRxState
import java.io.File

data class ForensicsCameraState(
    val fileList: List<File> = listOf()
) : MvRxState
