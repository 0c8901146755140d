/*
 * Pairs a goodsId with a payMethod integer; neither may be null.
 */
package cn.dralatia.filoink.baselib.dto.order

data class GenerateOrderDTO(
    val goodsId: Long,
    val payMethod: Int
)
