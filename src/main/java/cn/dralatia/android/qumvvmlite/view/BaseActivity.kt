/*
 * Base activity that takes its view from a delegate and passes view-model states to that delegate.
 * The view model and the delegate are both created lazily, on first use in onCreate, from the two
 * abstract methods.
 */
package cn.dralatia.android.qumvvmlite.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import cn.dralatia.android.qumvvmlite.of
import cn.dralatia.android.qumvvmlite.viewmodel.BaseViewModel
import cn.dralatia.android.qumvvmlite.viewmodel.IState

@Deprecated("use MVRx")
abstract class BaseActivity<State : IState, ViewModel : BaseViewModel<State>> : AppCompatActivity() {


    private val viewModel by lazy { of<State, ViewModel>(viewModelClass()) }

    private val viewDelegate by lazy { viewDelegate(this) }

    abstract fun viewModelClass(): Class<ViewModel>

    abstract fun viewDelegate(activity: FragmentActivity): BaseDelegate<State, ViewModel>


    /**
     * The root view must exist before setContentView. The subscription comes last, so state
     * callbacks reach a delegate whose views and observers are already set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewDelegate.onCreate(layoutInflater, null, savedInstanceState)
        setContentView(viewDelegate.rootView())
        viewDelegate.onViewCreated()
        viewDelegate.registerObserver()
        viewModel.subscribe(this, {
            viewDelegate.onStateChanged(it)
        })
    }



}
