/*
 * Hosts the screen shown once authentication is complete. The base activity gets its ViewModel
 * class and a ViewDelegate built from this activity through these two overrides.
 */
package cn.dralatia.filoink.account_module.auth.complete

import androidx.fragment.app.FragmentActivity

import cn.dralatia.android.qumvvmlite.view.BaseActivity
import cn.dralatia.android.qumvvmlite.view.BaseDelegate

class AuthCompleteActivity: BaseActivity<ViewDelegate.State, ViewModel>() {

    override fun viewModelClass(): Class<ViewModel> = ViewModel::class.java
    override fun viewDelegate(activity: FragmentActivity): BaseDelegate<ViewDelegate.State, ViewModel> = ViewDelegate(activity)

}
