/*
 * Hosts the code-request screen by pairing the ViewDelegate, which builds and binds its views,
 * with the ViewModel class that holds its State.
 */
package cn.dralatia.filoink.account_module.getCode

import androidx.fragment.app.FragmentActivity

import cn.dralatia.android.qumvvmlite.view.BaseActivity
import cn.dralatia.android.qumvvmlite.view.BaseDelegate

class GetCodeActivity: BaseActivity<ViewDelegate.State, ViewModel>() {
    override fun viewDelegate(activity: FragmentActivity): BaseDelegate<ViewDelegate.State, ViewModel> {
        return ViewDelegate(activity)
    }

    override fun viewModelClass(): Class<ViewModel> {
        return ViewModel::class.java
    }
}
