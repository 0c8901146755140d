/*
 * Starts Alipay and WeChat payments and reports each outcome as an Observable<PayResult>. init
 * must run before isWxInstalled, wxPay or sendWXMessage, because wxApi is lateinit. WeChat results
 * arrive separately: a Message passed to sendWXMessage goes to the WXPayHandler made by the latest
 * wxPay, which forwards its PayResult to that call's emitter. releaseWXHandler detaches the
 * handler.
 */
package cn.dralatia.filoink.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.BaseApp
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * 支付：支付宝，微信
 */
object PayManager {

    const val WX_APP_ID = "YOUR_WX_APP_ID"
    lateinit var wxApi: IWXAPI
    private var wxPayHandler: WXPayHandler? = null

    fun init(context: Context) {
        wxApi = WXAPIFactory.createWXAPI(context, null)
        wxApi.registerApp(WX_APP_ID)
    }

    /**
     * 调用阿里支付
     * orderInfo 订单信息
     */
    fun aliPay(orderInfo: String?, activity: Activity): Observable<PayResult> {
        // A null order fails the stream at once, before any PayTask is created.
        orderInfo ?: return Observable.error(Throwable("参数异常"))

        val alipay = PayTask(activity)

        // The single item only triggers the chain, so payV2 runs at subscription on the scheduler
        // that subscribeOnIO sets.
        val observable = Observable.just(1)
            .map {
                // 可能会抛出异常的操作
                alipay.payV2(orderInfo, true)
            }.map { result ->
                // 处理之后
                val resultStatus = result["resultStatus"]
                val memo = result["memo"] ?: "未知异常"
                val payCode =
                    if (resultStatus == "9000") PayResult.PAY_SUCC else 9002
                PayResult(code = payCode, message = memo)
            }
        return observable.subscribeOnIO()
    }

    /**
     * 支付宝是否已安装
     */
    fun isAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        // Asks the package manager whether any activity handles the alipays scheme; null means
        // none does.
        return Intent(Intent.ACTION_VIEW, uri).resolveActivity(context.packageManager) != null
    }

    /**
     * 微信是否已安装
     *
     * @return 微信是否安装
     */
    fun isWxInstalled(): Boolean {
        return wxApi.isWXAppInstalled
    }

    fun wxPay(
        partnerId: String?,
        prepayId: String?,
        packageValue: String?,
        nonceStr: String?,
        timeStamp: String?,
        sign: String?
    ): Observable<PayResult> {

        return Observable.create<PayResult> { emitter ->
            val payReq = PayReq()
            payReq.apply {
                this.partnerId = partnerId
                this.prepayId = prepayId
                this.packageValue = packageValue
                this.nonceStr = nonceStr
                this.timeStamp = timeStamp
                this.sign = sign
                this.appId = WX_APP_ID
            }
            // Each call replaces wxPayHandler, so only the latest wxPay emitter receives results.
            BaseApp.runOnUIThread(run = Runnable {
                wxPayHandler = WXPayHandler(emitter, Looper.getMainLooper())
                wxApi.sendReq(payReq)
            })

        }.doOnError { it.printStackTrace() }
    }

    // 发送支付结果消息
    const val CMD_PAY_FROM_WX = 1
    fun sendWXMessage(message: Message) {
        // The message is dropped silently when no handler is registered.
        wxPayHandler?.sendMessage(message)
    }

    // 释放消息处理器
    fun releaseWXHandler() {
        wxPayHandler?.removeCallbacksAndMessages(null)
        // Pending messages are removed and the emitter is cleared, so late results reach no
        // subscriber.
        wxPayHandler?.wxPayEmitter = null
        wxPayHandler = null
    }

    class WXPayHandler(
        var wxPayEmitter: ObservableEmitter<PayResult>?,
        looper: Looper
    ) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            // msg.obj must hold a PayResult, or the cast throws.
            wxPayEmitter?.onNext(msg.obj as PayResult)
        }
    }



}
