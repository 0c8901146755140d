package cn.dralatia.android.qumvvmlite.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.qumvvmlite.viewmodel.BaseViewModel
import cn.dralatia.android.qumvvmlite.viewmodel.IState

/**
 * The view half of a screen: builds the root view once and renders each new state.
 */
interface IDelegate<State : IState, VM : BaseViewModel<State>> {

    fun onCreate(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?)

    fun rootView(): View

    fun onStateChanged(state: State)
}
