package cn.dralatia.filoink.baselib.dto

/*
*  photoIdList 图片素材id数组
* */
data class EvidenceRequest(
        val name: String,
        val notarizeOfficeId: String,
        val file: FileResponse? = null,
        val content: String = "",
        val type: Int,
        val share: List<String> = emptyList(),
        val uuid: String?,
        val lat: String? = null,
        val lng: String? = null,
        val photoIdList:List<Long>? = null
)
