package cn.dralatia.filoink.baselib.spf.persist

import cn.dralatia.android.quredux.Action
import cn.dralatia.android.quredux.IState
import cn.dralatia.android.quredux.IStore
import cn.dralatia.android.quredux.Middleware
import cn.dralatia.filoink.baselib.spf.engine.StorageEngine
import cn.dralatia.filoink.baselib.spf.serializer.StateSerializer

/**
 * Loads the saved state and, through its middleware, saves the state after every action.
 */
class SpfPersist<State : IState>(
    private val serializer: StateSerializer<State>,
    private val engine: StorageEngine
) {

    /**
     * Null when nothing was saved yet or the saved text no longer decodes.
     */
    fun load(): State? {
        val data = engine.load()
        if (data.isEmpty()) {
            return null
        }
        return runCatching { serializer.decode(data) }.getOrNull()
    }

    /**
     * The save runs after the rest of the chain, so it writes the state the reducers produced.
     */
    fun createMiddleware(): Middleware<State> = { store: IStore<State>, action: Action, next: (Action) -> Unit ->
        next(action)
        engine.save(serializer.encode(store.state))
    }
}
