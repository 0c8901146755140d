/*
 * Request body holding a single non-null phone string.
 */
package cn.dralatia.filoink.baselib.dto.auth

data class DeleteAuthBody(
        val phone:String
)
