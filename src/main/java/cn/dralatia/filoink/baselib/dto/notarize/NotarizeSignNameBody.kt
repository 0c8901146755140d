/*
 * Holds a signaturePicture FileResponse together with a string id; both are required.
 */
package cn.dralatia.filoink.baselib.dto.notarize

import cn.dralatia.filoink.baselib.dto.FileResponse

data class NotarizeSignNameBody(
    val id: String,
    val signaturePicture: FileResponse
)
