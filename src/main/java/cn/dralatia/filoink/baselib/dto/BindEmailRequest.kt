/*
 * Immutable pair of a code and an email, both non-null.
 */
package cn.dralatia.filoink.baselib.dto

data class BindEmailRequest(
        val code: String,
        val email: String
)
