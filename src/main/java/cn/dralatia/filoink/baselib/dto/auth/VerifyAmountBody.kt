/*
 * Request body carrying one non-null Double amount.
 */
package cn.dralatia.filoink.baselib.dto.auth

data class VerifyAmountBody(
    val amount: Double
)
