/*
 * Carries a code, password, phone and office id, and no field has a default.
 */
package cn.dralatia.filoink.baselib.dto

data class RegisterOrResetRequest(
    val code: String,
    val password: String,
    val phone: String,
    val notarOfficeId: String
)
