/*
 * Builds the home screen from HomePageState.items, plus a QR scan button. Tapping a section tile
 * passes it to the view model's verify, and the fragment watches HomePageState.request for the
 * outcome. Success, or a failure with one of two coin-related codes, opens the tile's page through
 * toPage. Other failures go to the shared error handler.
 */
package cn.dralatia.filoink.evis_module.homepage

import android.util.Log
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.errormanager.FragmentSource
import cn.dralatia.android.quuikit.errormanager.QuErrorManager
import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.update
import cn.dralatia.android.quuikit.sweetadapter.buildin.Space
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.FLCustomErrorHandler
import cn.dralatia.filoink.baselib.FLCustomErrorParser
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.components.delegates.AppBarDelegate
import cn.dralatia.filoink.common.BaseFragment
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.constants.Codes
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsFormActivity
import cn.dralatia.filoink.evis_module.homepage.delegate.BannerDelegate
import cn.dralatia.filoink.evis_module.homepage.delegate.EvisDelegate
import cn.dralatia.filoink.evis_module.homepage.delegate.ForensicsNoticeDelegate
import cn.dralatia.filoink.extensions.throttleFirstClick
import cn.dralatia.filoink.net.NetworkError
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.amap.api.location.AMapLocationClient
import kotlinx.android.synthetic.main.fragment_homepage.*

class HomePageFragment : BaseFragment() {

    internal val vm: HomePageVM by fragmentViewModel()

    private val onItemClick: (EvisDelegate.SubItemState) -> Unit = {
        vm.verify(it)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_homepage
    }

    // Passes any Throwable to QuErrorManager with the project's own parser and handler, using this
    // fragment as the error source.
    internal val errorHandler: (Throwable) -> Unit = {
        QuErrorManager.with(this).exception().error(it).parser(FLCustomErrorParser(FragmentSource(this)))
            .handler(FLCustomErrorHandler()).start()
    }

    override fun initWidget() {
        rcv_list.bind().add(AppBarDelegate()).add(EvisDelegate(this, onItemClick)).add(BannerDelegate())
            .add(ForensicsNoticeDelegate()).add(Space()).initialize()

        app_bar.setState(IAppbar.State(title = "首页"))

        imQRScan.throttleFirstClick {
            Router.getInstance().build("/QRCodeScan").go(this)
        }
        // Tells the AMap location SDK that privacy terms were shown and agreed, each time the
        // widgets are set up.
        AMapLocationClient.updatePrivacyAgree(context, true)
        AMapLocationClient.updatePrivacyShow(context, true, true)
    }

    override fun observeVM() {
        vm.selectSubscribe(this, HomePageState::items) {
            rcv_list.update(it)
        }
        // UniqueOnly with the "request" id makes MvRx deliver each request value once, so a
        // recreated view does not replay a past navigation or error.
        vm.selectSubscribe(this, HomePageState::request, UniqueOnly("request")) {
            Log.d("tag", " $it")
            it.isFail {
                val errorHandleList = listOf(Codes.COIN_INSUFFICIENT, Codes.COIN_IN_ARREARS)
                // Only a NetworkError coded COIN_INSUFFICIENT or COIN_IN_ARREARS still leads to
                // the tile's page. A failure of any other type or code goes to errorHandler.
                if (it is NetworkError && errorHandleList.contains(it.code)) {
                    // The clicked tile is read from state. If none is stored, the failure is
                    // dropped without any message.
                    val clickItem = withState(vm) { it.clickItem } ?: return@isFail
                    toPage(clickItem)
                } else
                    errorHandler(it)
            }

            it.isSuccess {
                toPage(it)
            }
        }
    }

    private fun toPage(clickItem: EvisDelegate.SubItemState) {
        val type = CategoryType.mapper(clickItem.type)
        // Audio, Video, Screen and Photo tiles open the forensics form for their type. Every other
        // type, such as File with path "evidence_file", is routed by its path.
        if (type.type == CategoryType.Audio.type || type.type == CategoryType.Video.type
            || type.type == CategoryType.Screen.type || type.type == CategoryType.Photo.type
        ) {
            // If the fragment has no context, the method returns without navigating.
            ForensicsFormActivity.route(type, context ?: return)
        } else {
            Router.getInstance().build(clickItem.path).go(this)
        }
    }
}
