package cn.dralatia.filoink.account_module.auth.faceDetect

import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

/**
 * 拉取认证信息，轮询状态
 */
data class FaceDetectState(val authResult: Async<FLResult<AuthInfoResp>> = Uninitialized) : MvRxState
