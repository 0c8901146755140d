package cn.dralatia.filoink.widget.gallery

/**
 * One picture of the gallery: a network address or a local path, whatever Glide can load.
 */
data class PhotoVO(val url: String)
