/*
 * Generic page of results holding elements, a total size and a last id, all nullable.
 */
package cn.dralatia.filoink.baselib.dto

class FLPageData<T>(val elements: List<T>?,
                    val totalSize: Long?,
                    val lastId: String?)
