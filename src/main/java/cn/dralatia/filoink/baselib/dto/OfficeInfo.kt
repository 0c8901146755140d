package cn.dralatia.filoink.baselib.dto

/**
 * 公证处的基本信息
 */
data class OfficeInfo(
       val cityId: String,
       val id: String,
       val name: String
)
