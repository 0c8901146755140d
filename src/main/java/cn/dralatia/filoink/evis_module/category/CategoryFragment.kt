/*
 * Shows a paged, pull-to-refresh list for one category, read with parse from the "category" key,
 * and backed by CategoryVM. initWidget sets up the item binder, status layout and refresh
 * listeners. initData starts the first refresh, and observeVM renders each state slice and listens
 * for bus refresh events. Tapping an item opens its detail route; its bottom-sheet menu either
 * does the same or requests a confirm URL, which on success opens the PDF preview.
 */
package cn.dralatia.filoink.evis_module.category

import android.view.View
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.parse
import cn.dralatia.android.quuikit.dialog.createBottomSheetDialog
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.android.quuikit.statuslayout.bind
import cn.dralatia.android.quuikit.statuslayout.buildin.Empty
import cn.dralatia.android.quuikit.statuslayout.buildin.Error
import cn.dralatia.android.quuikit.statuslayout.buildin.Loading
import cn.dralatia.android.quuikit.statuslayout.update
import cn.dralatia.filoink.baselib.listview.handleState
import cn.dralatia.filoink.baselib.listview.setDefaultRefreshHeaderAndFooter
import cn.dralatia.filoink.common.BaseFragment
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.databinding.FragmentEvisCategoryBinding
import cn.dralatia.filoink.widget.recyclerview.initQuickBindAdapter
import cn.dralatia.filoink.widget.recyclerview.setBindAdapterDiffData
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.fragmentViewModel
import com.chad.library.adapter.base.BaseBinderAdapter
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 证据列表
 */
class CategoryFragment : BaseFragment() {

    private lateinit var binding: FragmentEvisCategoryBinding
    private val vm: CategoryVM by fragmentViewModel()

    override fun createContentView(): View {
        binding = FragmentEvisCategoryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initWidget() {
        binding.rcvList.initQuickBindAdapter().apply {
            addItemBinder(
                CategoryDelegate.State::class.java,
                CategoryDelegate(this@CategoryFragment::toDetail, {
                    this@CategoryFragment.createBottomSheetDialog(menus = it.getMenus()) { item ->
                        onMenuItemClick(item.title, it)
                    }.show()
                }),
                null
            )
        }
        binding.statusLayout.bind()
            .add(Loading())
            .add(Empty())
            .add(Error(onRetry))
            .initialize()

        // context!! throws if the fragment has no context when initWidget runs.
        binding.refreshLayout.setDefaultRefreshHeaderAndFooter(context!!)
        // Both listeners parse the category again on each gesture instead of caching it.
        binding.refreshLayout.setOnRefreshListener { vm.refresh(parse<CategoryType>("category")) }
        binding.refreshLayout.setOnLoadMoreListener { vm.loadMoreData(parse<CategoryType>("category")) }
    }

    override fun initData() {
        vm.refresh(parse<CategoryType>("category"))
    }

    override fun observeVM() {
        super.observeVM()
        // The event payload is Any, so it refreshes only for a CategoryType whose type equals this
        // fragment's category. Other lists ignore the event, and the refresh uses the event's
        // object.
        LiveEventBus.get<Any>("refresh_evidence_list").observe(this) {
            val category = parse<CategoryType>("category")
            if (it is CategoryType && it.type == category.type) {
                vm.refresh(it)
            }
        }

        vm.selectSubscribe(this, CategoryState::items) {
            binding.rcvList.setBindAdapterDiffData(it)
            // An empty list shows the Empty state with retry enabled; any item hides the status
            // layout.
            if (it.isEmpty()) {
                binding.statusLayout.update(
                    Empty.State(
                        retry = true
                    )
                )
                binding.statusLayout.ifShow { true }
            } else {
                binding.statusLayout.ifShow { false }
            }
        }
        // UniqueOnly delivers each confirm value once, so a recreated view does not reopen the
        // same PDF.
        vm.selectSubscribe(this, CategoryState::confirm, UniqueOnly("confirm")) {
            it.isSuccess(::openCert)
        }
        vm.selectSubscribe(this, CategoryState::pageInfo) {
            binding.refreshLayout.handleState(it)
        }
        vm.selectSubscribe(this, CategoryState::notarize, UniqueOnly("notarize")) {

        }
    }

    /**
     * The Error state's retry calls vm.initialize, unlike the refresh listeners, which call
     * vm.refresh.
     */
    private val onRetry = {
        vm.initialize(parse<CategoryType>("category"))
    }

    private fun toDetail(data: CategoryDelegate.State) {
        Router.getInstance().build("evidence_detail")
            .with("id", data.id)
            .with("category_type", data.type)
            .go(this)
    }

    private fun open(data: CategoryDelegate.State) {
        // Both evidencePrimaryType and id must be non-null here; a null value throws before any
        // request is made.
        vm.getConfirm(data.evidencePrimaryType!!, data.id!!)
    }

    /**
     * Receives the URL from a successful confirm result.
     */
    private fun openCert(url: String) {
        Router.getInstance().build("/pdfPreview")
            .with("url", url)
            .go(this)
    }

    private val notSupport = {
        Router.getInstance().build("not_support_preview")
            .go(this)
    }

    /**
     * Titles are matched as exact strings; any other title does nothing.
     */
    private fun onMenuItemClick(item: String, data: CategoryDelegate.State) {
        if (item == "查看详情") {
            toDetail(data)
        } else if (item == "查看确认函") {
            open(data)
        }
    }
}
