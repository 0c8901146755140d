package cn.dralatia.filoink.baselib.dto

/**
 * Answer of the confirmation call: the URL of the confirmation letter (a PDF).
 */
data class ConfirmURLDTO(
    val url: String
)
