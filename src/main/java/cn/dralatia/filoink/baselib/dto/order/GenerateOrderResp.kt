/*
 * Holds an order id, status, payLastSeconds and BigDecimal totalAmount; statusNote defaults to
 * null when omitted.
 */
package cn.dralatia.filoink.baselib.dto.order

import java.math.BigDecimal

data class GenerateOrderResp(
        val id: Long,
        val payLastSeconds: Long,
        val status: Int,
        val totalAmount: BigDecimal,
        val statusNote: String? = null,
)
