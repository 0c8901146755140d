/*
 * Wraps the single URL string used for face-detection authentication.
 */
package cn.dralatia.filoink.baselib.dto.auth

data class AuthFaceDetectUrl(
    val authUrl: String,
)
