/*
 * View model for the photo preview, adding nothing to BaseViewModel.
 */
package cn.dralatia.filoink.media_module.image

import cn.dralatia.filoink.common.mvrx.BaseViewModel

class PhotoPreviewViewModel(state: PhotoPreviewState) :
    BaseViewModel<PhotoPreviewState>(state)
