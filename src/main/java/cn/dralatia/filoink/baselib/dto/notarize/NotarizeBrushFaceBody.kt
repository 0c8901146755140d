/*
 * Holds a brushFacePicture FileResponse together with a string id.
 */
package cn.dralatia.filoink.baselib.dto.notarize

import cn.dralatia.filoink.baselib.dto.FileResponse

data class NotarizeBrushFaceBody(
        val brushFacePicture: FileResponse,
        val id: String,
)
