/*
 * Named content record whose text and url may each be null.
 */
package cn.dralatia.filoink.baselib.dto

data class EvidenceContentResponse(
        val name: String,
        val content: String?,
        val type: Int,
        val url: String?
)
