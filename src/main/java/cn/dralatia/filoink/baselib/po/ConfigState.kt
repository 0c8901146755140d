/*
 * Holds app configuration flags; showGuide starts true in a fresh state.
 */
package cn.dralatia.filoink.baselib.po

data class ConfigState(
        val showGuide: Boolean = true
)
