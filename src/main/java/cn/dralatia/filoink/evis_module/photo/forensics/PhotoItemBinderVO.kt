/*
 * Wraps one photo file shown in the grid; i defaults to 1.
 */
package cn.dralatia.filoink.evis_module.photo.forensics

import java.io.File

data class PhotoItemBinderVO(val i: Int = 1, val file: File)
