/*
 * Base activity that fixes the setup order in onCreate: content view, then state, then components,
 * then view-model observation. It also disposes registered Rx subscriptions when the activity is
 * destroyed.
 */
package cn.dralatia.android.mvvmlite

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

@Deprecated(message = "use MVRx")
abstract class MVVMBaseActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first, so the later setup hooks can look up its views.
        setContentView(provideLayoutId())
        initState(savedInstanceState)
        initComponents(savedInstanceState)
        observeVM(savedInstanceState)
    }

    abstract fun provideLayoutId(): Int

    abstract fun initComponents(savedInstanceState: Bundle?)

    abstract fun initState(savedInstanceState: Bundle?)

    abstract fun observeVM(savedInstanceState: Bundle?)

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Adds this subscription to the composite that onDestroy clears, and returns it for chaining.
     */
    protected fun Disposable.disposeOnClear(): Disposable {
        disposables.add(this)
        return this
    }
}
