/*
 * Contract for a text input view: State carries the country label, hint, text and input type.
 */
package cn.dralatia.filoink.baselib.components.input.common

interface ICommonInput {
    data class State(
        val country: String = "",
        val hint: String = "",
        val content: String = "",
        val inputType: Int = FLCommonInputWidget.TEXT
    )

    fun setState(state: State)

    fun stateChanged(listener: (State) -> Unit)
}
