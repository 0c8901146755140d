package cn.dralatia.filoink.account_module.auth.startAuth

import android.app.Application

import cn.dralatia.android.qumvvmlite.viewmodel.BaseViewModel

/**
 * Holds the list of the auth type screen; it is filled once, when the screen first asks for it.
 */
class ViewModel(application: Application) :
    BaseViewModel<ViewDelegate.State>(application, ViewDelegate.State()) {

    init {
        setState(ViewModelInitialState)
    }
}
