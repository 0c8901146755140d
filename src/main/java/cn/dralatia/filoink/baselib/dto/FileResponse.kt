/*
 * Describes one file by hash, name, integer type and url, all non-null.
 */
package cn.dralatia.filoink.baselib.dto

data class FileResponse(
        val hash: String,
        val name: String,
        val type: Int,
        val url: String
)
