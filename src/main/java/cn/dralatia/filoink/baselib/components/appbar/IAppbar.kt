/*
 * Defines the app bar contract: a single immutable State, whose defaults mean no back icon, empty
 * texts and a disabled submit button, plus back and submit callbacks.
 */
package cn.dralatia.filoink.baselib.components.appbar

import cn.dralatia.android.quuikit.iconfont.IIconView

interface IAppbar {
    data class State(
        val startIcon: IIconView.IconData? = null,
        val title: String = "",
        val submit: String = "",
        val submitEnabled: Boolean = false,
        val submitEnableTextColor : Int? = null,
        val submitDisableTextColor : Int? = null
    )

    fun setState(state: State)
    fun onBack(block: () -> Unit)
    fun onSubmit(block: () -> Unit)
}
