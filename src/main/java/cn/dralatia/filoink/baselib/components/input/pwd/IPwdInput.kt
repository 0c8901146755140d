/*
 * Contract for a password field driven by a State value pushed in and reported back on edits.
 */
package cn.dralatia.filoink.baselib.components.input.pwd

interface IPwdInput {

    fun setState(state: State)

    fun stateChanged(listener: (State) -> Unit)

    data class State(
        val title: String = "",
        val hint: String = "",
        val content: String = ""
    )
}
