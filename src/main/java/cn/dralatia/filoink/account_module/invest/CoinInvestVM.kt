/*
 * Drives the coin top-up screen as a MvRx view model. On creation it loads the package list and
 * the user profile into state. The user then picks a package and a pay method. Submitting creates
 * an order, opens the matching pay app, and after a successful pay result polls the order until it
 * reaches a final status, then reloads the profile. The polling subscription lives in looperDi, so
 * a new poll always replaces the previous one.
 */
package cn.dralatia.filoink.account_module.invest

import android.app.Activity
import cn.dralatia.android.utillib.observeOnIO
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.account_module.invest.view.InvestComboView
import cn.dralatia.filoink.baselib.dto.order.AppGenerateOrderDTO
import cn.dralatia.filoink.common.mvrx.BaseViewModel
import cn.dralatia.filoink.constants.pay.OrderStatus
import cn.dralatia.filoink.constants.pay.PayMethod
import cn.dralatia.filoink.pay.PayManager
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CoinInvestVM(state: CoinInvestState) : BaseViewModel<CoinInvestState>(state) {

    private val repo = InvestRepo()
    /**
     * Holds the running order-status poll so it can be stopped when a final status arrives or a
     * new poll starts.
     */
    private var looperDi: Disposable? = null

    init {
        // The selected package comes from the item flagged isSelect. While the request has no
        // value, comboList keeps its previous list and selectGoods is reset to null.
        execute(repo.comboList) { req ->
            var selectGoods: InvestComboView.VO? = null
            if (req is Success) {
                req().firstOrNull { it.isSelect }?.let { selectGoods = it }
            }

            copy(selectGoods = selectGoods, comboList = req() ?: comboList)
        }

        this.getUserInfo()
    }

    fun onPayMethodChange(payMethod: PayMethod) {
        setState { copy(payMethod = payMethod) }
    }

    fun onComboClick(pos: Int, clickItem: InvestComboView.VO) {
        withState { oldState ->
            val oldList = oldState.comboList ?: return@withState
            // Only the item at pos stays selected; for example, pos 2 over three items gives
            // false, false, true.
            val newList = oldList.mapIndexed { index, item ->
                val isSelect = index == pos
                item.copy(isSelect = isSelect)
            }

            setState { copy(selectGoods = newList[pos], comboList = newList) }
        }
    }

    fun onSubmitBtnClick(activity: Activity) {
        withState { oldState ->
            val goodsId = oldState.selectGoods?.data?.goodsId ?: return@withState

            // Captured in flatMap so that doOnNext can still read the order id after the stream
            // has switched to PayResult.
            var order: AppGenerateOrderDTO? = null
            // A create-order failure is written to state here. The subscriber's error callback
            // also covers later steps such as opening the pay app.
            val dis = repo.createOrder(oldState.payMethod, goodsId).doOnError {
                setState { copy(createOrderReq = Fail(it)) }
            }.subscribeOnIO()
                    .observeOnIO()
                    .flatMap {
                        order = it
                        return@flatMap repo.jump2PayApp(oldState.payMethod, it, activity)
                    }
                    .filter { it.isSuccess() }
                    .doOnNext {
                        this.startLooper(order?.id)
                    }.subscribe({}, { setState { copy(createOrderReq = Fail(it)) } })
            disposeOnClear(dis)
        }

    }

    private fun getUserInfo() {
        execute(repo.userInfo) { profileReq ->
            copy(profileInfo = profileReq())
        }
    }

    // Polls the order status every 2 seconds until it is paid, failed or closed
    private fun startLooper(orderID: Long?) {
        // Any earlier poll is stopped first, so at most one poll runs at a time. A null id just
        // stops polling.
        looperDi?.dispose()
        if (orderID == null) return

        looperDi = Observable
                .interval(2000, TimeUnit.MILLISECONDS)
                .doOnSubscribe { setState { copy(payState = Loading()) } }
                .subscribeOnIO()
                .flatMap { repo.getOrderInfo(orderID) }
                .subscribe(
                        {
                            // PAID, FAIL and CLOSE all count as final and are matched by their
                            // status code.
                            if (it.status == OrderStatus.PAID.status || it.status == OrderStatus.FAIL.status || it.status == OrderStatus.CLOSE.status) {
                                looperDi?.dispose()
                                setState { copy(payState = Success(it)) }
                                // The profile is reloaded so it reflects the finished order.
                                this.getUserInfo()
                            }
                        },
                        {
                            setState { copy(payState = Fail(it)) }
                        }).also {
                    disposeOnClear(it)
                }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the WeChat handler held by PayManager when this model is cleared.
        PayManager.releaseWXHandler()
    }
}
