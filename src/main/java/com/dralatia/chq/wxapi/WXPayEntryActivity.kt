/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the launching intent to
 * PayManager.wxApi.handleIntent, which calls back onResp or onReq on this activity. For pay
 * responses, onResp turns the error code into a PayResult, hands it to PayManager.sendWXMessage
 * and schedules PayManager.releaseWXHandler, and the activity then finishes.
 */
package com.dralatia.chq.wxapi

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import cn.dralatia.filoink.BaseApp
import cn.dralatia.filoink.pay.PayManager
import cn.dralatia.filoink.pay.PayResult
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayManager.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        PayManager.wxApi.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp?) {
        Log.d(
            "WXPayEntryActivity",
            "msg ${baseResp?.errCode} ${baseResp?.errStr}"
        )
        // Responses of any other type send nothing but still reach finish below.
        if (baseResp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val msg = Message.obtain()
            msg.what = PayManager.CMD_PAY_FROM_WX
            // Only the user-cancel branch keeps this default, and every other branch overwrites
            // it.
            var codeType = PayResult.PAY_CANCEL
            val errorStr = when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    codeType = PayResult.PAY_SUCC
                    "支付成功"
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> "支付取消"
                // ERR_COMM and unlisted codes both map to UNKNOWN_ERR and differ only in the
                // message text.
                BaseResp.ErrCode.ERR_COMM -> {
                    codeType = PayResult.UNKNOWN_ERR
                    "参数错误"
                }
                else -> {
                    codeType = PayResult.UNKNOWN_ERR
                    "未知错误"
                }
            }
            msg.obj = PayResult(codeType, errorStr)
            PayManager.sendWXMessage(msg)

            // The release is queued with a delay of 2000 after the message has been sent, and
            // onDestroy queues the same release again.
            BaseApp.runOnUIThread(
                {
                    PayManager.releaseWXHandler()
                }, 2000
            )
        }
        finish()
    }

    override fun onReq(baseReq: BaseReq?) {
        Log.d("WXPayEntryActivity", "onreq $baseReq")
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseApp.runOnUIThread(
            {
                PayManager.releaseWXHandler()
            }, 2000
        )
    }
}
