/*
 * Hosts the start-verification screen by handing BaseActivity a ViewDelegate for the UI and the
 * ViewModel class to create.
 */
package cn.dralatia.filoink.account_module.auth.startAuth

import androidx.fragment.app.FragmentActivity
import cn.dralatia.android.qumvvmlite.view.BaseActivity
import cn.dralatia.android.qumvvmlite.view.BaseDelegate

class StartAuthActivity : BaseActivity<ViewDelegate.State, ViewModel>() {
    override fun viewDelegate(activity: FragmentActivity): BaseDelegate<ViewDelegate.State, ViewModel> {
        return ViewDelegate(activity)
    }

    override fun viewModelClass(): Class<ViewModel> {
        return ViewModel::class.java
    }
}
