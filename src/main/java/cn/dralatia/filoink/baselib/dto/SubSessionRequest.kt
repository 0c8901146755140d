/*
 * Holds the username and password pair sent to open a sub-session.
 */
package cn.dralatia.filoink.baselib.dto

data class SubSessionRequest(
    val loginUsername :String,
    val loginPassword :String
)
