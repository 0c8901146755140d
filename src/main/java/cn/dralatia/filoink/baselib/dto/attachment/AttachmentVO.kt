/*
 * Describes one attachment by numeric id, display name and URL.
 */
package cn.dralatia.filoink.baselib.dto.attachment

data class AttachmentVO(
    val attachmentId: Long,
    val name: String,
    val url: String
)
