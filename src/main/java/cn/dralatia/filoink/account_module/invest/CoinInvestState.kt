/*
 * Holds the state for choosing a combo and paying: the pay method, the combo list and the chosen
 * item, the profile, the order data for a pay SDK, and two order calls tracked as Async values.
 */
package cn.dralatia.filoink.account_module.invest

import cn.dralatia.filoink.account_module.invest.view.InvestComboView
import cn.dralatia.filoink.baselib.dto.ProfileResponse
import cn.dralatia.filoink.baselib.dto.order.AppGenerateOrderDTO
import cn.dralatia.filoink.baselib.dto.order.GenerateOrderResp
import cn.dralatia.filoink.constants.pay.PayMethod
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

/**
 * Every field has a default, so the no-argument constructor gives the starting state: ALI_PAY
 * chosen, no goods, list or profile, and both order calls Uninitialized until a request replaces
 * them.
 */
data class CoinInvestState(
    val payMethod: PayMethod = PayMethod.ALI_PAY,
    val selectGoods: InvestComboView.VO? = null,
    val comboList: List<InvestComboView.VO>? = null,
    val profileInfo: ProfileResponse? = null,
    // app拉起支付sdk的时候需要的参数
    val paySdkParam: AppGenerateOrderDTO? = null,
    val payState: Async<GenerateOrderResp> = Uninitialized,
    val createOrderReq: Async<GenerateOrderResp> = Uninitialized
) : MvRxState
