/*
 * Holds a user profile in which every property has a default, so an instance can be built with no
 * arguments. The nested head and office values default to empty instances. coinLast defaults to
 * null, while most text fields default to an empty string.
 */
package cn.dralatia.filoink.baselib.dto

data class ProfileResponse(
    val authStatus: Int = 0,
    val authType: Int = 0,
    val createTime: String = "",
    val email: String? = "",
    val eviCount: Int = 0,
    val eviUsed: Int = 0,
    val forCount: Int = 0,
    val forUsed: Int = 0,
    val head: Head = Head(),
    val notarOffice: Office = Office(),
    val id: String = "",
    val name: String? = "",
    val phone: String = "",
    val username: String = "",
    val coinLast: Long? = null,
    val role: String = "",
    val teamName: String? = "",
) {
    /**
     * Unlike Office, every field here is nullable and has a default.
     */
    data class Head(
        val hash: String? = "",
        val name: String? = "",
        val type: Int? = 0,
        val url: String? = ""
    )

    data class Office(
        val notarOfficeId: String = "",
        val notarOfficeName: String = "",
        val cityName: String = ""
    )
}
