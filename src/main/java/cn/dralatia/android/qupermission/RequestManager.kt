/*
 * Holds one lazily created store whose state records the last dispatched requestAt value. Each
 * dispatched action passes through a logging middleware into the reducer, and subscribers tied to
 * a lifecycle owner receive the resulting state.
 */
package cn.dralatia.android.qupermission

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import cn.dralatia.android.quredux.Action as IAction
import cn.dralatia.android.quredux.IStore
import cn.dralatia.android.quredux.Store

class RequestManager private constructor() {

    companion object {
        val INSTANCE: RequestManager by lazy { RequestManager() }
    }

    /**
     * Starts at -1 until a QuPermission.Action has been dispatched.
     */
    private val store: Store<QuPermission.State> = Store(
        QuPermission.State(-1L),
        listOf(::reducer),
        listOf(::logger)
    )

    fun subscribe(lifecycleOwner: LifecycleOwner, subscriber: (QuPermission.State)->Unit) {
        store.subscribe(lifecycleOwner, subscriber)
    }

    fun dispatch(action: QuPermission.Action) {
        store.dispatch(action)
    }

    private fun reducer(state: QuPermission.State, action: IAction): QuPermission.State {
        // Any other action type leaves the state unchanged.
        return if (action is QuPermission.Action) {
            state.copy(requestAt = action.requestAt)
        }else {
            state
        }
    }

    private fun logger(
        store: IStore<QuPermission.State>,
        action: IAction,
        nextDispatcher: (IAction) -> Unit
    ) {
        Log.d("QuPermission", "dispatching action: $action")
        // The second log reads store.state only after the rest of the dispatch chain returns.
        nextDispatcher.invoke(action)
        Log.d("QuPermission", "next state: ${store.state}")
    }
}
