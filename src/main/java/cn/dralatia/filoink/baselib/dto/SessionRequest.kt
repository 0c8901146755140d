/*
 * Pairs a phone number with a password, and neither field has a default.
 */
package cn.dralatia.filoink.baselib.dto

data class SessionRequest(
    val password: String,
    val phone: String
)
