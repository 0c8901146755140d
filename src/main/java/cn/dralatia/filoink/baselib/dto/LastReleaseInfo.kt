/*
 * Holds a release's version, platform, package name, package URL, message and isForce flag; no
 * field may be null.
 */
package cn.dralatia.filoink.baselib.dto

data class LastReleaseInfo(
    val isForce: Boolean,
    val pkgName: String,
    val pkgUrl: String,
    val platform: String,
    val releaseMessage: String,
    val version: String
)
