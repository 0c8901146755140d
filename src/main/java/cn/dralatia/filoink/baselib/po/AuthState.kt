/*
 * Holds authentication type and status; httpCode defaults to null, meaning no code is set.
 */
package cn.dralatia.filoink.baselib.po

import cn.dralatia.filoink.constants.AuthStatus
import cn.dralatia.filoink.constants.AuthType

data class AuthState (
    val httpCode: Int? = null,
    val authType: Int = AuthType.TYPE_NONE,
    val authState: Int = AuthStatus.DEFAULT
)
