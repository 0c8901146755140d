/*
 * Holds the role; isSub needs an exact, case-sensitive SUB_USER match.
 */
package cn.dralatia.filoink.baselib.po

data class RoleState(
    val role: String = ""
) {
    val isSub get() = role == "SUB_USER"
}
