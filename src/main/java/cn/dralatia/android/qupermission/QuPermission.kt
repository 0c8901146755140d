/*
 * Groups the store's state and action types, each carrying only the requestAt timestamp.
 */
package cn.dralatia.android.qupermission

import cn.dralatia.android.quredux.IState
import cn.dralatia.android.quredux.Action as IAction

class QuPermission {

    data class State(val requestAt: Long): IState
    data class Action(val requestAt: Long): IAction
}
