/*
 * Organisation details with bank account fields, of which BankSearchItem.mapper copies bank name,
 * city, province, branch and cnapsCode; only orgLegalName is non-null.
 */
package cn.dralatia.filoink.baselib.dto.auth

import java.math.BigDecimal

data class OrgInfoResponse(
        val bankCity: String?,
        val bankName: String?,
        val bankProvince: String?,
        val cardNo: String?,
        val cnapsCode: BigDecimal?,
        val orgLegalName: String,
        val orgLegalNationality: Int?,
        val orgName: String?,
        val orgNumber: String?,
        val subbranchName: String?
)
