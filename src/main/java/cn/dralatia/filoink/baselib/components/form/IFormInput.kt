/*
 * Contract for a form field view that takes a whole State snapshot and reports content edits
 * through a callback.
 */
package cn.dralatia.filoink.baselib.components.form

interface IFormInput {
    data class State(
            val title: String = "",
            val hint: String = "",
            val content: String = "",
            val showDivider: Boolean = true,
            val editable: Boolean = true
    )

    fun setState(state: State)

    fun contentChanged(block: (String) -> Unit)
}
