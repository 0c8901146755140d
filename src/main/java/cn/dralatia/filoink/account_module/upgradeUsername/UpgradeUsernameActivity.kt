/*
 * Hosts the username change screen: the base activity builds its view from ViewDelegate and its
 * state holder from ViewModel, both typed on ViewDelegate.State.
 */
package cn.dralatia.filoink.account_module.upgradeUsername

import androidx.fragment.app.FragmentActivity

import cn.dralatia.android.qumvvmlite.view.BaseActivity
import cn.dralatia.android.qumvvmlite.view.BaseDelegate

class UpgradeUsernameActivity:BaseActivity<ViewDelegate.State,ViewModel>(){
    override fun viewDelegate(activity: FragmentActivity): BaseDelegate<ViewDelegate.State, ViewModel> = ViewDelegate(activity)

    override fun viewModelClass(): Class<ViewModel> = ViewModel::class.java
}
