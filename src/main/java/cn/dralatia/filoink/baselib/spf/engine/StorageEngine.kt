package cn.dralatia.filoink.baselib.spf.engine

/**
 * Keeps one serialized state; load returns "" while nothing has been saved.
 */
interface StorageEngine {
    fun save(data: String)

    fun load(): String
}
