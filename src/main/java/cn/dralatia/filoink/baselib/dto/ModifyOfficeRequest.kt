package cn.dralatia.filoink.baselib.dto

/**
 * 公证处修改
 */
data class ModifyOfficeRequest(
     val notarOfficeId: String
)
