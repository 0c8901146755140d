/*
 * Hosts the three-tab main screen and shows app update prompts, with all state kept in MainVM. Tab
 * taps go to vm.onTabSelect, and the view then follows MainState.pageIndex by switching the QuPage
 * and syncing the bottom bar's selected item. A successful updateInfo is passed to ReleaseRepo,
 * which decides whether to show an update dialog. That dialog either ignores the offered version
 * through the vm or starts the APK download.
 */
package cn.dralatia.filoink.main

import android.content.Intent

import cn.dralatia.android.quuikit.page.QuPage
import cn.dralatia.android.quuikit.page.bind
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.profile.ProfileFragment
import cn.dralatia.filoink.baselib.dto.LastReleaseInfo
import cn.dralatia.filoink.biz.update.DownloadApkLoading
import cn.dralatia.filoink.biz.update.ReleaseRepo
import cn.dralatia.filoink.biz.update.UpdateDialogView
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.BaseFragment
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.evis_module.evis.EvidenceListFragment
import cn.dralatia.filoink.evis_module.homepage.HomePageFragment

import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : BaseActivity() {

    companion object {
        const val PATH = "main"
    }

    private val vm: MainVM by viewModel()

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is handed to the view model and is not handled here.
        vm.onNewIntent(intent)
    }

    override fun getLayoutRes(): Int = R.layout.activity_main

    override fun initWidget() {
        // The list order must match MainState.itemId: index 0 is home, 1 is evidences and 2 is
        // profile.
        val fragmentList = listOf<BaseFragment>(
            HomePageFragment(), EvidenceListFragment(), ProfileFragment()
        )
        val page = findViewById<QuPage>(R.id.qu_page)
        val quBind = page.bind(fragmentList, supportFragmentManager)
        quBind.initialize()

        val bottomNaviView = findViewById<BottomNavigationView>(R.id.bottom_navi)
        bottomNaviView.setOnNavigationItemSelectedListener {
            vm.onTabSelect(it.itemId)
            true
        }
    }

    override fun observeVM() {
        vm.selectSubscribe(this, MainState::pageIndex) {
            findViewById<QuPage>(R.id.qu_page)
                .setCurrent(it)
            findViewById<BottomNavigationView>(R.id.bottom_navi)
                .selectedItemId = withState(vm) { s -> s.itemId }
        }

        // UniqueOnly delivers each distinct updateInfo value once, so the same result is not
        // checked again when the subscription restarts.
        vm.selectSubscribe(this, MainState::updateInfo, UniqueOnly("updateInfo")) {
            it.isSuccess { info ->
                checkAPKUpdate(info)
            }
        }
    }

    private fun checkAPKUpdate(updateInfo: LastReleaseInfo) {
        // When ReleaseRepo declines, nothing is shown.
        if (ReleaseRepo.shouldShowDialog(updateInfo)) {
            val isForce = updateInfo.isForce
            val msg = updateInfo.releaseMessage

            UpdateDialogView.showDialog(
                this, msg, isForce,
                onIgnore = { vm.ignoreUpdate(updateInfo.version) },
                onUpdate = { showDownloadApkDialog(updateInfo.pkgUrl) }
            )
        }
    }

    private fun showDownloadApkDialog(pkgUrl: String) {
        DownloadApkLoading.showDialog(
            this, pkgUrl, this
        )
    }
}
