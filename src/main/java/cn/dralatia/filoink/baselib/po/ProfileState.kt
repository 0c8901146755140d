/*
 * Holds a user's profile fields and paired used/total counts; strings default to empty and numbers
 * to zero.
 */
package cn.dralatia.filoink.baselib.po

data class ProfileState(
        val avatar: String = "",
        val userName: String = "",
        val mobile: String = "",
        val email: String = "",
        val authType: Int = 0,
        val authStatus: Int = 0,
        val forUsed: Int = 0,
        val forTotal: Int = 0,
        val eviUsed: Int = 0,
        val eviTotal: Int = 0
)
