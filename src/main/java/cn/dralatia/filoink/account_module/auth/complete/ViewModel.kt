package cn.dralatia.filoink.account_module.auth.complete

import android.app.Application

import cn.dralatia.android.qumvvmlite.viewmodel.BaseViewModel

/**
 * The "submitted" screen shows fixed text, so its state never changes.
 */
class ViewModel(application: Application) :
    BaseViewModel<ViewDelegate.State>(application, ViewDelegate.State())
