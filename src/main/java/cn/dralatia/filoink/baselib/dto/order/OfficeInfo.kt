/*
 * Data holder pairing an office id and name with a city id.
 */
package cn.dralatia.filoink.baselib.dto.order

import androidx.annotation.Keep

@Keep
data class OfficeInfo(
    val cityId: String,
    val id: String,
    val name: String
)
