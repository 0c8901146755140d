/*
 * Lets callers push a title and file-name State and receive clicks.
 */
package cn.dralatia.filoink.baselib.components.fileSelector

interface IFileSelector {

    data class State(val title: String = "", val name: String? = null)

    fun setState(state: State)

    fun itemClick(block: () -> Unit)
}
