/*
 * Keeps the coordinates as strings alongside a name, office id, type and uuid, all required.
 */
package cn.dralatia.filoink.baselib.dto

data class RtmpRequest(
    val lat: String,
    val lng: String,
    val name: String,
    val notarizeOfficeId: String,
    val type: Int,
    val uuid: String
)
