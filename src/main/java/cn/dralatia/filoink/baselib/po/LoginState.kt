/*
 * Holds the login token.
 */
package cn.dralatia.filoink.baselib.po

data class LoginState(
        val token: String = ""
) {
    /**
     * Any non-empty token counts as logged in, so the default state is logged out.
     */
    fun isLogin() = token.isNotEmpty()
}
