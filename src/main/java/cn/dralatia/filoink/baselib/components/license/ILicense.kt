/*
 * Check state for the license widget: icon maps checked to CHECKED or UNCHECKED. trigger returns a
 * copy with checked flipped and leaves the original unchanged.
 */
package cn.dralatia.filoink.baselib.components.license

import cn.dralatia.android.quuikit.iconfont.IIconView
import cn.dralatia.filoink.baselib.components.Icons

interface ILicense {

    fun onStateChange(block: (State) -> Unit)

    fun setState(state: State)

    fun onLicenseClick(listener: () -> Unit)

    data class State(
        val checked: Boolean = false
    ) {

        val icon: IIconView.IconData
            get() = if (!checked) {
                Icons.UNCHECKED
            } else {
                Icons.CHECKED
            }

        fun trigger(): State {
            return copy(
                checked = !checked
            )
        }
    }
}
