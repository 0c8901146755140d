/*
 * One image in an evidence group's photoInfoVOList, with GPS text, time and URL, each of which may
 * be null.
 */
package cn.dralatia.filoink.baselib.dto

data class ForensicsObj(
    val photoGps: String?,
    val photoTime: Long?,
    val photoUrl: String?,
)
