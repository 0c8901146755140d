/*
 * Helpers that return a BaseViewModel scoped to an activity or fragment. Each goes through
 * ViewModelProviders with a new ViewModelProviderFactoryImpl, so the owner's store returns the
 * instance it already holds for that class or creates one.
 */
package cn.dralatia.android.mvvmlite

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

fun <VM : BaseViewModel<S>, S : IState> activityViewModel(activity: FragmentActivity, viewModelClass: Class<VM>): VM =
    ViewModelProviders.of(activity, ViewModelProviderFactoryImpl()).get(viewModelClass)

fun <VM : BaseViewModel<S>, S : IState> fragmentViewModel(fragment: Fragment, viewModelClass: Class<VM>): VM =
    ViewModelProviders.of(fragment, ViewModelProviderFactoryImpl()).get(viewModelClass)

/**
 * Extension forms for callers that write activityViewModel(cls) or activityViewModel<VM>() inside
 * an activity.
 */
@JvmName("activityViewModelOf")
fun <VM : BaseViewModel<S>, S : IState> FragmentActivity.activityViewModel(viewModelClass: Class<VM>): VM =
    activityViewModel(this, viewModelClass)

/**
 * The reified form reads the class from VM, so callers need not name the state type.
 */
inline fun <reified VM : BaseViewModel<*>> FragmentActivity.activityViewModel(): VM =
    ViewModelProviders.of(this, ViewModelProviderFactoryImpl()).get(VM::class.java)
