/*
 * Holds the view side of a screen. onCreate builds and stores the root view through onCreateView,
 * and getView finds children by id beneath it. The other hooks do nothing unless a subclass
 * overrides them.
 */
package cn.dralatia.android.qumvvmlite.view

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.qumvvmlite.viewmodel.BaseViewModel
import cn.dralatia.android.qumvvmlite.viewmodel.IState

abstract class BaseDelegate<State : IState, VM : BaseViewModel<State>> :
    IDelegate<State, VM> {

    /**
     * Assigned only in onCreate, so reading it or calling getView earlier throws.
     */
    protected lateinit var rootView: View

    private val viewCache = SparseArray<View>()

    abstract fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    open fun registerObserver() { }

    open fun onViewCreated() {

    }

    override fun onCreate(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?) {
        rootView = onCreateView(inflater, parent, savedInstanceState)
    }

    override fun rootView(): View = rootView

    override fun onStateChanged(state: State) {

    }

    fun <T : View> getView(id: Int): T {
        // Each id is looked up once and then served from the cache. An id not found under rootView
        // caches null and is searched for again on every call.
        var view = viewCache.get(id)
        if (null == view) {
            view = rootView.findViewById(id)
            viewCache.put(id, view)
        }

        return view as T
    }

    /**
     * Untyped form for callers that need only a View, e.g. getView(id).isEnabled.
     */
    @JvmName("getPlainView")
    fun getView(id: Int): View = getView<View>(id)

}
