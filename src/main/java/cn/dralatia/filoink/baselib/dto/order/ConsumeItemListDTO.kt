/*
 * One consume log item: cost is a nullable BigDecimal, while logType, logTypeDesc, officeInfo and
 * name are required.
 */
package cn.dralatia.filoink.baselib.dto.order

import java.math.BigDecimal

data class ConsumeItemListDTO(
    val consumeDesc: String?,
    val cost: BigDecimal?,
    val createTime: Long?,
    val logNo: String?,
    val logType: Int,
    val logTypeDesc: String,
    val operator: String?,
    val officeInfo: OfficeInfo,
    val name: String
)
