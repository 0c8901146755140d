/*
 * Holds the preview screen's state: the progress bar state, which starts idle, and async results
 * for viewing and saving the raw image, both starting uninitialized.
 */
package cn.dralatia.filoink.media_module.largeImage

import cn.dralatia.android.mvvmlite.Async
import cn.dralatia.android.mvvmlite.IState
import cn.dralatia.filoink.media_module.largeImage.progressbar.ProgressBar

import kotlin.Unit

internal data class WebScreenshotPreviewState(
    val progress: ProgressBar.State = ProgressBar.State.IDLE(),
    val seeRawRequest: Async<Float> = Async.Uninitialized,
    val saveRequest: Async<Unit> = Async.Uninitialized
) : IState
