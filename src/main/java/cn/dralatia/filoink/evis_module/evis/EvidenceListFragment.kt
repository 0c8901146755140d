/*
 * Shows the evidence list as seven category tabs above a ViewPager2 of category pages. Both are
 * built by mapping the same category list, so tab i and page i show the same category. Tab
 * selections and page swipes both go through vm.onPageChange into pageNum, and observeVM pushes
 * pageNum back to the tab layout and the pager, so moving either control moves the other. A sticky
 * bus event can also choose the page through jump2Page.
 */
package cn.dralatia.filoink.evis_module.evis

import androidx.viewpager2.widget.ViewPager2
import cn.dralatia.android.quuikit.tablayout.QuTabLayout
import cn.dralatia.android.quuikit.tablayout.bind
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseFragment
import cn.dralatia.filoink.widget.viewpager2.ViewPager2Configuration
import cn.dralatia.filoink.widget.viewpager2.bind
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.fragmentViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class EvidenceListFragment : BaseFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_evis_list
    }

    private val vm: EvidenceViewModel by fragmentViewModel()

    override fun initWidget() {
        requireView().findViewById<FLAppBar>(R.id.app_bar).setState(
            IAppbar.State(
                title = "证据列表"
            )
        )

        requireView()
            .findViewById<QuTabLayout>(R.id.tab_layout)
            .bind(getTabs())
            .addDelegate(TabDelegate())
            .addOnTabSelectedListener {
                // Forwards the selected index to the view model instead of moving the pager here;
                // the pageNum subscription moves it.
                _onTabSelected {
                    vm.onPageChange(it)
                }
            }
            .initialize()

        requireView()
            .findViewById<ViewPager2>(R.id.pager2)
            .bind(
                ViewPager2Configuration(
                    manager = childFragmentManager,
                    lifecycle = lifecycle,
                    creator = getFragCreators(),
                    offscreenPageLimit = 8
                )
            )
            .onPageChange {
                _onPageSelected {
                    // When pageNum changed from a tab, setCurrentItem fires this again with the
                    // same index, which only sets pageNum to the value it already holds.
                    vm.onPageChange(it)
                }
            }
            .initialize()
    }

    override fun observeVM() {
        // UniqueOnly with this key keeps a pageNum that was already delivered from being sent
        // again when the lifecycle restarts.
        vm.selectSubscribe(this, EvidenceState::pageNum, UniqueOnly("pageNum")) {
            requireView().findViewById<QuTabLayout>(R.id.tab_layout).setCurrentItem(it)
            requireView().findViewById<ViewPager2>(R.id.pager2).setCurrentItem(it, true)
        }

        LiveEventBus
            .get<Any>("category_type")
            .observeSticky(this) {
                vm.jump2Page(it)
            }
    }
}
