/*
 * Looks up a ViewModel scoped to an activity or fragment through the provider's default factory.
 * Repeated calls with the same owner and class return the instance the provider keeps for that
 * owner.
 */
package cn.dralatia.android.qumvvmlite

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import cn.dralatia.android.qumvvmlite.viewmodel.BaseViewModel
import cn.dralatia.android.qumvvmlite.viewmodel.IState

fun <State : IState, ViewModel : BaseViewModel<State>> FragmentActivity.of(
    viewModelClass: Class<ViewModel>
): ViewModel {
    // A null factory makes the provider use its default factory, so the ViewModel class needs a
    // constructor that factory can call.
    val factory: ViewModelProvider.Factory? = null
    return ViewModelProviders.of(this, factory).get(viewModelClass)
}

fun <State : IState, ViewModel : BaseViewModel<State>> Fragment.of(
    viewModelClass: Class<ViewModel>
): ViewModel {
    val factory: ViewModelProvider.Factory? = null
    return ViewModelProviders.of(this, factory).get(viewModelClass)
}

/**
 * Plain-function forms for callers that write of(activity, cls) or of<VM>(activity).
 */
@JvmName("ofActivity")
fun <State : IState, ViewModel : BaseViewModel<State>> of(
    activity: FragmentActivity,
    viewModelClass: Class<ViewModel>
): ViewModel = activity.of(viewModelClass)

/**
 * The reified form takes the class from the type argument and accepts any state type through the
 * star projection.
 */
inline fun <reified ViewModel : BaseViewModel<*>> of(activity: FragmentActivity): ViewModel =
    ViewModelProviders.of(activity, null as ViewModelProvider.Factory?).get(ViewModel::class.java)
