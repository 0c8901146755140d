/*
 * Holds one bank branch record that mapper builds from an OrgInfoResponse and toMap flattens into
 * a string-keyed map.
 */
package cn.dralatia.filoink.baselib.dto.auth

import java.math.BigDecimal

data class BankSearchItem(
        val bank: String?,
        val city: String?,
        val cnapsCode: String?,
        val province: String?,
        val subbranch: String?
) {
    fun toMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // Missing text fields become empty strings, so the four name and place keys are always
        // present.
        map["bankName"] = bank ?: ""
        map["bankCity"] = city ?: ""
        map["subbranchName"] = subbranch ?: ""
        map["bankProvince"] = province ?: ""
        // The key is added only when cnapsCode is non-null; BigDecimal parses the text and throws
        // NumberFormatException if it is not a number.
        cnapsCode?.let {
            map["cnapsCode"] = BigDecimal(it)
        }

        return map
    }

    companion object {
        fun mapper(info: OrgInfoResponse?): BankSearchItem? {

            // A null input gives null; the BigDecimal code is stored as its text through a string
            // template.
            return if (info == null) null else
                BankSearchItem(info.bankName, info.bankCity, "${info.cnapsCode}", info.bankProvince, info.subbranchName)
        }
    }
}
