package cn.dralatia.filoink.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.airbnb.mvrx.BaseMvRxFragment

/**
 * The app's MvRx fragment. The view comes from createContentView, else getLayoutRes; once it
 * exists, initWidget, initData and observeVM run in that order.
 */
abstract class BaseFragment : BaseMvRxFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createContentView() ?: inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWidget()
        initData()
        observeVM()
    }

    @LayoutRes
    open fun getLayoutRes(): Int = 0

    open fun createContentView(): View? = null

    open fun initWidget() {}

    open fun initData() {}

    open fun observeVM() {}

    /**
     * Screens render from their subscriptions in observeVM, so nothing is redrawn here.
     */
    override fun invalidate() {}

    /**
     * Called each time the fragment becomes visible to the user: on resume while shown, and when a
     * page switch shows it again.
     */
    open fun onSupportVisible() {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) onSupportVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) onSupportVisible()
    }
}
