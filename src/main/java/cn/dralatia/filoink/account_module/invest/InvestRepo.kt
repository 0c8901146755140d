/*
 * Wraps the user and order HTTP APIs as Rx observables and hands orders to the payment SDKs
 * through PayManager. Each call is subscribed on the IO scheduler and passed through handle before
 * it reaches the view model. userInfo and comboList are getters, so every read builds a fresh
 * request.
 */
package cn.dralatia.filoink.account_module.invest

import android.app.Activity
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.account_module.invest.view.InvestComboView
import cn.dralatia.filoink.baselib.dto.ProfileResponse
import cn.dralatia.filoink.baselib.dto.order.AppGenerateOrderDTO
import cn.dralatia.filoink.baselib.dto.order.GenerateOrderDTO
import cn.dralatia.filoink.baselib.dto.order.GenerateOrderResp
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.OrderApi
import cn.dralatia.filoink.baselib.http.service.UserApi
import cn.dralatia.filoink.constants.pay.PayMethod
import cn.dralatia.filoink.net.QuClient
import cn.dralatia.filoink.pay.PayManager
import cn.dralatia.filoink.pay.PayResult
import io.reactivex.Observable

class InvestRepo {
    private val userApi = QuClient.INSTANCE.provideApi(UserApi::class.java)
    private val orderApi = QuClient.INSTANCE.provideApi(OrderApi::class.java)


    val userInfo: Observable<ProfileResponse>
        get() = userApi.profile().subscribeOnIO().handle()

    /**
     * The first package starts out selected; for example, three goods map to true, false, false,
     * while an empty response gives an empty list with nothing selected.
     */
    val comboList: Observable<List<InvestComboView.VO>>
        get() = orderApi.getComboList().subscribeOnIO().handle().map { goods ->
            goods.mapIndexed { index, goodsDTO -> InvestComboView.VO(index == 0, goodsDTO) }
        }

    fun createOrder(payMethod: PayMethod, goodsId: Long): Observable<AppGenerateOrderDTO> {
        // The request body carries only the goods id and the pay method's type code.
        val body = GenerateOrderDTO(goodsId, payMethod.type)
        return orderApi.createOrder(body).subscribeOnIO().handle()
    }

    fun jump2PayApp(payMethod: PayMethod, orderDto: AppGenerateOrderDTO, activity: Activity): Observable<PayResult> {
        // WeChat Pay uses the signed prepay fields from the order, while Alipay uses the orderInfo
        // string and needs the activity.
        return when (payMethod) {
            PayMethod.WX_PAY -> {
                PayManager.wxPay(
                    orderDto.partnerId,
                    orderDto.prepayId,
                    orderDto.packageValue,
                    orderDto.nonceStr,
                    orderDto.timeStamp,
                    orderDto.sign
                )
            }
            PayMethod.ALI_PAY -> {
                PayManager.aliPay(orderDto.orderInfo, activity)
            }

        }

    }

    /**
     * Called on every polling tick to fetch the order's current status.
     */
    fun getOrderInfo(orderID: Long): Observable<GenerateOrderResp> {
        return orderApi.getOrderInfo(orderID).subscribeOnIO().handle()
    }
}
