/*
 * Hosts the screen for topping up the coin balance. The page reads its content from a CoinInvestVM
 * whose state holds the pay method, selected goods, combo list, profile and order requests. Taps
 * on pay methods, combos and the pay button are sent to the view model. Selected slices of the
 * state are then drawn back into the bound views. Order progress is shown as a progress dialog,
 * then a result dialog for paid, failed or closed orders. The binding must be inflated in
 * createContentView before initWidget or observeVM touch mBinding.
 */
package cn.dralatia.filoink.account_module.invest

import android.view.View
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.dialog.QuDialogFragment
import cn.dralatia.android.quuikit.dialog.createProgressDialog
import cn.dralatia.filoink.account_module.invest.view.InvestComboView
import cn.dralatia.filoink.account_module.invest.view.InvestDialogView
import cn.dralatia.filoink.account_module.profile.dialog.ChargeDialog
import cn.dralatia.filoink.account_module.profile.dialog.FeeTipsDialog
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.dto.order.GenerateOrderResp
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isComplete
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.common.mvrx.isLoading
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.constants.pay.OrderStatus
import cn.dralatia.filoink.databinding.ActivityCoinInvestBinding
import cn.dralatia.filoink.extensions.throttleFirstClick
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.lifecycleAwareLazy

class CoinInvestActivity : BaseActivity(){
    companion object {
        const val PATH = "/coin/invest"
    }

    private lateinit var mBinding : ActivityCoinInvestBinding

    override fun createContentView(): View {
        mBinding = ActivityCoinInvestBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * One progress dialog is shared by renderPayState, so show and dismiss act on the same
     * instance across pay-state updates.
     */
    private val looperLoading: QuDialogFragment by lazy {
        createProgressDialog("等待中...")
    }

    /**
     * The view model comes from MvRxViewModelProvider scoped to this activity and keyed by its
     * class name. Its initial arguments come from the "mvrx:arg" intent extra, or null when there
     * are no extras.
     */
    private val vm: CoinInvestVM by lifecycleAwareLazy(this) {
        MvRxViewModelProvider.get(
            CoinInvestVM::class.java,
            CoinInvestState::class.java,
            ActivityViewModelContext(this, intent.extras?.get("mvrx:arg")),
            CoinInvestVM::class.java.name
        )
    }

    override fun initWidget() {
        mBinding.appBar.setState(IAppbar.State(
            startIcon = Icons.ARROW_LEFT,
            title = "存证币充值",
            submit = "使用明细",
            submitEnabled = true))

        mBinding.appBar.onBack(::finish)
        mBinding.appBar.onSubmit {
            Router.getInstance().build("/consume/record").go(this)
        }

        mBinding.payMethodsView.setOnItemClickListener {
            vm.onPayMethodChange(it)
        }

        mBinding.combosInfoView.setOnSubItemClick(object: InvestComboView.OnSubItemClickListener{
            override fun onClick(pos: Int, data: InvestComboView.VO) {
                vm.onComboClick(pos, data)
            }
        })

        mBinding.combosInfoView.onTipsClick {
            FeeTipsDialog.showDialog(this)
        }

        // The activity is passed in so the view model can use it to start the payment flow.
        mBinding.payBtn.throttleFirstClick {
            vm.onSubmitBtnClick(this)
        }

        // This dialog opens each time initWidget runs, before the user picks any combo.
        ChargeDialog.showDialog(this)
    }

    override fun observeVM() {
        vm.selectSubscribe(this, CoinInvestState::payMethod){
            mBinding.payMethodsView.render(it)
        }

        vm.selectSubscribe(this, CoinInvestState::selectGoods){
            // Until goods are selected the amount in the pay method view is left unchanged; after
            // that it shows the goods' activityPrice.
            it ?: return@selectSubscribe
            mBinding.payMethodsView.setPayNumber(it.data.activityPrice)
        }

        // UniqueOnly keeps an unchanged combo list from being pushed to the view again when the
        // subscription restarts, such as after a configuration change.
        vm.selectSubscribe(
            this,
            CoinInvestState::comboList,
            UniqueOnly("comboList")) {
            it ?: return@selectSubscribe
            mBinding.combosInfoView.setData(it)
        }

        vm.selectSubscribe(
            this,
            CoinInvestState::profileInfo
        ){
            it ?: return@selectSubscribe
            mBinding.userInfoView.render(
                it.head.url,
                it.username,
                it.coinLast?.toBigDecimal()
            )
        }

        // UniqueOnly here stops the result dialog and error handling from firing a second time for
        // the same pay state after the lifecycle restarts.
        vm.selectSubscribe(
            this,
            CoinInvestState::payState,
            UniqueOnly("payState"),
            ::renderPayState)

        // Only a failed order creation is handled here; its progress and outcome are drawn through
        // payState.
        vm.selectSubscribe(
            this,
            CoinInvestState::createOrderReq,
            UniqueOnly("createOrderReq")){
            it.isFail(::handleError)
        }
    }

    /**
     * Loading shows the progress dialog and isComplete dismisses it on success or failure. A
     * failed or closed order shows the failure dialog with the server's note.
     */
    private fun renderPayState(payState: Async<GenerateOrderResp>){
        payState.isLoading { looperLoading.show() }
        payState.isSuccess {
            // Statuses other than paid, failed or closed show no dialog, and the progress dialog
            // is still dismissed below.
            when(it.status){
                OrderStatus.PAID.status -> {
                    InvestDialogView.showDialog(this, true)
                }
                OrderStatus.FAIL.status, OrderStatus.CLOSE.status -> {
                    InvestDialogView.showDialog(this, false, it.statusNote)
                }
            }
        }
        payState.isFail { handleError(it) }
        payState.isComplete { looperLoading.dismiss() }
    }
}
