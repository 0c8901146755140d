/*
 * Wraps a bank search reply: an error code, a message and a nullable list of items.
 */
package cn.dralatia.filoink.baselib.dto.auth

data class BankSearchList(
        val errCode: Int?,
        val list: List<BankSearchItem>?,
        val msg: String?
)
