package cn.dralatia.filoink.common

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import cn.dralatia.android.quuikit.errormanager.ActivitySource
import cn.dralatia.android.quuikit.errormanager.QuErrorManager
import cn.dralatia.filoink.baselib.FLCustomErrorHandler
import cn.dralatia.filoink.baselib.FLCustomErrorParser

import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewId

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The app's MvRx activity. onCreate sets the content view (createContentView, else
 * getLayoutRes), then runs initWidget, initData and observeVM in that order.
 */
abstract class BaseActivity : AppCompatActivity(), MvRxView {

    private val mvrxViewIdProperty = MvRxViewId()

    final override val mvrxViewId: String by mvrxViewIdProperty

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        mvrxViewIdProperty.restoreFrom(savedInstanceState)
        super.onCreate(savedInstanceState)
        val contentView = createContentView()
        if (contentView != null) setContentView(contentView) else setContentView(getLayoutRes())
        initWidget()
        initData()
        observeVM()
    }

    /**
     * The layout shown when createContentView gives no view.
     */
    @LayoutRes
    open fun getLayoutRes(): Int = 0

    /**
     * A view built by the subclass (e.g. a ViewBinding root); null falls back to getLayoutRes.
     */
    open fun createContentView(): View? = null

    open fun initWidget() {}

    open fun initData() {}

    /**
     * Subscribes to the view models; state changes reach the views only through these.
     */
    open fun observeVM() {}

    /**
     * Screens render from their subscriptions in observeVM, so nothing is redrawn here.
     */
    override fun invalidate() {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvrxViewIdProperty.saveTo(outState)
    }

    /**
     * Shows the error the app's way: business codes through FLCustomErrorHandler, others as a
     * toast.
     */
    fun handleError(error: Throwable) {
        QuErrorManager.with(this)
            .exception()
            .error(error)
            .parser(FLCustomErrorParser(ActivitySource(this)))
            .handler(FLCustomErrorHandler())
            .start()
    }

    /**
     * Disposed when the activity is destroyed.
     */
    fun disposeOnClear(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }

    @JvmName("disposeOnClearExt")
    fun Disposable.disposeOnClear(): Disposable = disposeOnClear(this)

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
