/*
 * Retrofit endpoints that send verification codes by email or phone and check a phone code; each
 * returns a Single that emits one wrapped server result.
 */
package cn.dralatia.filoink.baselib.http.service

import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.GetEmailCodeRequest
import cn.dralatia.filoink.baselib.dto.GetSmsCodeRequest
import cn.dralatia.filoink.baselib.dto.VerifySmsCodeRequest

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface CodeApi {

    @POST("v2/code/email")
    fun code(@Body req: GetEmailCodeRequest): Single<FLResult<Any>>

    /**
     * This shares its name with the email call, and the request's type decides which path is
     * posted.
     */
    @POST("v2/code/phone")
    fun code(@Body req: GetSmsCodeRequest): Single<FLResult<Any>>

    @POST("v2/code/phoneVerify")
    fun verifyCode(@Body req: VerifySmsCodeRequest) : Single<FLResult<Any>>
}
