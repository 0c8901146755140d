/*
 * Implements StorageEngine by saving and loading a single string through a delegated property
 * keyed "_app_state" on the application context.
 */
package cn.dralatia.filoink.baselib.spf.engine

import android.content.Context
import cn.dralatia.android.utillib.SpfDelegate

class SpfStorageEngine(context: Context) : StorageEngine {
    private var _state: String by SpfDelegate(context.applicationContext, "_app_state", "")

    override fun save(data: String) {
        _state = data
    }

    override fun load(): String = _state
}
