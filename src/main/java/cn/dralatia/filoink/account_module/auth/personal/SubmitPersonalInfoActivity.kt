/*
 * Sets up the detail-entry screen registered under PATH by giving the MVVM base class its
 * ViewModel type and a ViewDelegate built with the auth type from the launching intent.
 */
package cn.dralatia.filoink.account_module.auth.personal

import androidx.fragment.app.FragmentActivity

import cn.dralatia.android.qumvvmlite.view.BaseActivity
import cn.dralatia.android.qumvvmlite.view.BaseDelegate
import cn.dralatia.android.qurouter.parse

class SubmitPersonalInfoActivity : BaseActivity<ViewDelegate.State, ViewModel>() {

    companion object {
        const val AUTH_TYPE = "auth_type"
        const val PATH = "account/personal"
    }

    override fun viewModelClass(): Class<ViewModel> {
        return ViewModel::class.java
    }

    override fun viewDelegate(activity: FragmentActivity): BaseDelegate<ViewDelegate.State, ViewModel> {
        // Reads the AUTH_TYPE extra as a Number and narrows it to Int for the delegate.
        return ViewDelegate(activity, intent.parse<Number>(AUTH_TYPE).toInt())
    }
}
