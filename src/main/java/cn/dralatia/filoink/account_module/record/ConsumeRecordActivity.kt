/*
 * Shows a paged list of consumption records, each tagged with a month header and separator flags.
 * The view model is created lazily through the MvRx provider, keyed by its class name, and gets
 * its argument from the intent extras. The base activity must call createContentView before
 * initWidget, because the binding is lateinit. initWidget registers the row binder and a page
 * handler that asks the view model to load a page and passes the loaded data through reduceData.
 * initData starts the first refresh, and observeVM hands each successful pageData back to the list
 * to finish the request.
 */
package cn.dralatia.filoink.account_module.record

import android.view.View

import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.MvRx
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.lifecycleAwareLazy
import com.hhda.widget.recyclerview.v1.page.IPageManager

import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.databinding.ConsumeInvestRecordBinding
import cn.dralatia.filoink.page.FLListIdPageHandler
import cn.dralatia.filoink.utils.DateUtils

class ConsumeRecordActivity : BaseActivity() {
    companion object {
        const val PATH = "/consume/record"
    }


    private val vm: ConsumeRecordVM by lifecycleAwareLazy(this) {
        MvRxViewModelProvider.get(
                ConsumeRecordVM::class.java,
                InvestRecordState::class.java,
                ActivityViewModelContext(this, intent.extras?.get(MvRx.KEY_ARG)),
                ConsumeRecordVM::class.java.name
        )
    }
    lateinit var binding: ConsumeInvestRecordBinding


    override fun createContentView(): View? {
        binding = ConsumeInvestRecordBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initWidget() {
        binding.appBar.setState(
                IAppbar.State(
                        Icons.ARROW_LEFT,
                        "使用明细",
                )
        )
        binding.appBar.onBack { this.finish() }
        binding.rvList.adapter.addItemBinder(ConsumeRecordListItem.VO::class.java, ConsumeRecordListItem())
        // The loader lambda asks the view model for the page identified by id. The second lambda
        // sets the header and divider flags on the loaded items before they are shown.
        binding.rvList.setDefaultPageHandler(FLListIdPageHandler() { id ->
            vm.loadConsumeData(id)
        } as IPageManager) { data -> reduceData(data) }

    }

    override fun initData() {
        binding.rvList.refresh()
    }

    override fun observeVM() {
        // Fires only when pageData changes. Loading and failed states are ignored, so only
        // successful results reach the list.
        vm.selectSubscribe(this, InvestRecordState::pageData) {
            it.isSuccess { pageData ->
                binding.rvList.onReqComplete(pageData)
            }
        }
    }

    // Shows a header on the first record of each month and a divider between records of the same month.
    private fun reduceData(originData: List<Any>?): List<Any>? {
        val list = mutableListOf<Any>()
        // Null or empty input is returned unchanged, so null stays null.
        if (originData.isNullOrEmpty()) return originData
        for (i in 0..originData.size - 1) {
            // The first element has no predecessor, so the first record always gets a header.
            val lastItem = if (i <= 0) null else originData[i - 1]
            val currentItem = originData[i]
            val nextItem = if (i < originData.size - 1) originData[i + 1] else null

            var resultItem: Any = when (currentItem) {
                is ConsumeRecordListItem.VO -> {
                    val needHeader = if (isSameTypeAndSameYearMonth(currentItem, lastItem)) {
                        false
                    } else {
                        true
                    }
                    val withHeader = currentItem.copy(needHeader = needHeader)

                    // Compares with the following item. For records dated March, March, February,
                    // headers come out true, false, true and dividers true, false, false.
                    val needDivider = isSameTypeAndSameYearMonth(withHeader, nextItem)

                    withHeader.copy(needDivider = needDivider)
                }
                else -> {
                    // Items that are not records pass through unchanged and end a month group on
                    // both sides.
                    currentItem
                }
            }
            list.add(resultItem)
        }
        return list
    }

    /**
     * A missing createTime is replaced by the current time, so an undated record groups with
     * records from the current month.
     */
    private fun isSameTypeAndSameYearMonth(first: ConsumeRecordListItem.VO, second: Any?): Boolean {
        return if (second is ConsumeRecordListItem.VO) {
            DateUtils.isSameYearMonth(
                    (first.consumeItem.createTime ?: System.currentTimeMillis()),
                    second.consumeItem.createTime ?: System.currentTimeMillis()
            )
        } else {
            false
        }
    }

}
