/*
 * Supplies the screen's starting content as a function from State to State, listing the rows in
 * display order. Each item is drawn by the delegate in ViewDelegate that claims its type.
 */
package cn.dralatia.filoink.account_module.auth.startAuth

import cn.dralatia.android.quuikit.sweetadapter.buildin.Space
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.delegates.AppBarDelegate

// Fills the screen state with the app bar, the tip and the auth type cards.
internal object ViewModelInitialState : (ViewDelegate.State) -> ViewDelegate.State {
    /**
     * copy replaces only the list, so applying this twice yields the same items.
     */
    override fun invoke(state: ViewDelegate.State): ViewDelegate.State {
        return state.copy(
            items = listOf(
                AppBarDelegate.State(IAppbar.State(Icons.ARROW_LEFT, "实名认证")),
                Space.State(15, 0),
                TipDelegate.State("温馨提示：通过认证后即可拥有区块链服务，一个账号只能认证一种用户类型，请妥善选择。"),
                Space.State(14, 0),
                AuthTypeDelegate.State()
            )
        )
    }

}
