/*
 * Holds a single notarize id, empty by default.
 */
package cn.dralatia.filoink.baselib.po

data class NotarizeState(
    val id: String = ""
)
