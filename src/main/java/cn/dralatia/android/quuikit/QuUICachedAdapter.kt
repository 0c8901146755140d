package cn.dralatia.android.quuikit

import android.database.DataSetObservable
import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup

/**
 * Adapter base for the layouts that manage their own children (status, tab, flex, indicator,
 * auth code). Views the layout detaches are kept in a cache and handed out again before new ones
 * are created.
 */
abstract class QuUICachedAdapter<T> {

    private val dataSetObservable = DataSetObservable()

    // Detached views waiting for reuse; the last one cached is reused first.
    private val cachedViews = mutableListOf<View>()

    abstract fun onCreateView(parent: ViewGroup, position: Int): View

    abstract fun onBindView(view: View, data: T)

    abstract fun itemCount(): Int

    /**
     * A cached view if there is one, otherwise a new view from onCreateView.
     */
    fun getView(parent: ViewGroup, position: Int): View {
        return cachedViews.removeLastOrNull() ?: onCreateView(parent, position)
    }

    fun cache(view: View) {
        cachedViews.add(view)
    }

    fun registerDataSetObserver(observer: DataSetObserver) {
        dataSetObservable.registerObserver(observer)
    }

    fun unregisterDataSetObserver(observer: DataSetObserver) {
        dataSetObservable.unregisterObserver(observer)
    }

    fun notifyDataSetChanged() {
        dataSetObservable.notifyChanged()
    }
}
