/*
 * Contract for an image selector view: set its title and url, register a click callback.
 */
package cn.dralatia.filoink.baselib.components.imageSelector

interface IImageSelector {
    data class State(
            val title: String = "",
            val url: String? = null
    )

    fun setState(state: State)

    fun itemClick(block: () -> Unit)
}
