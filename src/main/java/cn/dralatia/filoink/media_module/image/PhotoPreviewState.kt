/*
 * Holds the previewed image address, which defaults to an empty string.
 */
package cn.dralatia.filoink.media_module.image

import com.airbnb.mvrx.MvRxState

data class PhotoPreviewState(
    val url: String = ""
) : MvRxState
