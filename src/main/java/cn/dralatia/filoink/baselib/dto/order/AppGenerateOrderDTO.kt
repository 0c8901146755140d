/*
 * Holds an order id and string fields, each nullable, so absent values stay null.
 */
package cn.dralatia.filoink.baselib.dto.order

data class AppGenerateOrderDTO(
    val id: Long?,
    val nonceStr: String?,
    val orderInfo: String?,
    val packageValue: String?,
    val partnerId: String?,
    val prepayId: String?,
    val sign: String?,
    val timeStamp: String?
)
