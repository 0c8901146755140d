package cn.dralatia.android.quuikit.dialog

/**
 * What callers of a built dialog use: show it, and hide it again.
 */
interface IQuDialog {

    fun show()

    fun hide()
}
