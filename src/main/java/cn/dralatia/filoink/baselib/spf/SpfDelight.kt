package cn.dralatia.filoink.baselib.spf

import android.content.Context
import cn.dralatia.android.quredux.Action
import cn.dralatia.android.quredux.Store
import cn.dralatia.filoink.baselib.po.AppState
import cn.dralatia.filoink.baselib.spf.engine.SpfStorageEngine
import cn.dralatia.filoink.baselib.spf.middleware.loggerMiddleware
import cn.dralatia.filoink.baselib.spf.middleware.profileMiddleware
import cn.dralatia.filoink.baselib.spf.persist.SpfPersist
import cn.dralatia.filoink.baselib.spf.reducer.authReducer
import cn.dralatia.filoink.baselib.spf.reducer.configReducer
import cn.dralatia.filoink.baselib.spf.reducer.loginReducer
import cn.dralatia.filoink.baselib.spf.reducer.logoutReducer
import cn.dralatia.filoink.baselib.spf.reducer.notarizeReducer
import cn.dralatia.filoink.baselib.spf.reducer.profileReducer
import cn.dralatia.filoink.baselib.spf.reducer.pwdModifyReducer
import cn.dralatia.filoink.baselib.spf.reducer.roleReducer
import cn.dralatia.filoink.baselib.spf.serializer.JsonSerializer

class SpfDelight private constructor() {

    /**
     * Stays unset until initialize runs, so dispatch or state read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var store: Store<AppState>
        private set

    /**
     * Calling this again replaces the store and drops the earlier instance.
     */
    fun initialize(context: Context) {
        /**
         * initialize step
         * 1. create persist middleware, and set engine with Serializer & StorageEngine
         * 2. try load last state from storage as first argument in Store. use [SpfPersist.load]
         * 3. create store instance with the loaded or default state.
         * 4. configure Reducer type to specify state tree node which the callback should trans.
         */
        val persist = SpfPersist(JsonSerializer(), SpfStorageEngine(context))
        // Falls back to a default AppState when load returns null, so the store always starts with
        // a state.
        val state = persist.load() ?: AppState()
        // The persist middleware is built from the same SpfPersist that loaded the state, so
        // loading and saving share one serializer and storage engine.
        store = Store(state, listOf(
            ::loginReducer,
            ::logoutReducer,
            ::profileReducer,
            ::pwdModifyReducer,
            ::notarizeReducer,
            ::configReducer,
            ::authReducer,
            ::roleReducer,
        ),
            listOf(
                ::loggerMiddleware,
                ::profileMiddleware,
                persist.createMiddleware()
            )
        )
    }

    fun dispatch(action: Action) {
        store.dispatch(action)
    }

    val state: AppState
        get() = store.state

    /**
     * The private constructor and lazy keep one shared instance, created on first access.
     */
    companion object {
        /**
         * Singleton
         */
        val INSTANCE: SpfDelight by lazy { SpfDelight() }
    }
}
