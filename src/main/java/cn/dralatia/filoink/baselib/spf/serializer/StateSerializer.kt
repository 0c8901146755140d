package cn.dralatia.filoink.baselib.spf.serializer

/**
 * Turns a state into text for the storage engine and back.
 */
interface StateSerializer<State> {
    fun encode(state: State): String

    fun decode(data: String): State
}
