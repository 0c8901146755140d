/*
 * Contract for views whose corner radius is set through a State.
 */
package cn.dralatia.android.quuikit.roundlayout

interface IRoundLayout {

    data class State(val radius: Int)

    /*
     * bind state
     */
    fun bindState(state: State)
}
