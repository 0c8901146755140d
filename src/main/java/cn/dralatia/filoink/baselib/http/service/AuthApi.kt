/*
 * Retrofit endpoints for real-name authentication, each returning an RxJava Observable of the
 * FLResult envelope. A person submits name and ID number and gets a face-check URL. A company
 * submits its info as a free-form map, after which the server pays into the corporate account;
 * verifyAmount checks that amount, resetAmount asks for a new payment and orgVerifyReturnPrevious
 * goes back a step.
 */
package cn.dralatia.filoink.baselib.http.service

import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthFaceDetectUrl
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import cn.dralatia.filoink.baselib.dto.auth.AuthVerifyReq
import cn.dralatia.filoink.baselib.dto.auth.BankSearchList
import cn.dralatia.filoink.baselib.dto.auth.OrgInfoResponse
import cn.dralatia.filoink.baselib.dto.auth.VerifyAmountBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Real-name authentication. Callers read getAuthInfo's raw FLResult: a rejected company answers
 * code 13003 together with its auth info.
 */
interface AuthApi {

    /**
     * 获取实名认证信息
     */
    @GET("v2/auth/info")
    fun getAuthInfo(): Observable<FLResult<AuthInfoResp>>

    /**
     * 获取已提交的企业信息
     */
    @GET("v2/auth/orgInfo")
    fun getOrgInfo(): Observable<FLResult<OrgInfoResponse>>

    /**
     * 提交姓名和身份证号，返回人脸核验地址
     */
    @POST("v2/auth/person")
    fun verifyPerson(@Body req: AuthVerifyReq): Observable<FLResult<AuthFaceDetectUrl>>

    /**
     * 提交企业信息，开始对公账户打款
     */
    @POST("v2/auth/org")
    fun verifyOrg(@Body req: HashMap<String, Any?>): Observable<FLResult<Unit>>

    /**
     * Looks up banks matching name for the company form's bank selector; name is sent as the name
     * query parameter.
     */
    @GET("v2/auth/bank")
    fun searchBankByName(@Query("name") name: String): Observable<FLResult<BankSearchList>>

    /**
     * 重新打款
     */
    @POST("v2/auth/resetAmount")
    fun resetAmount(): Observable<FLResult<Unit>>

    /**
     * 验证打款金额；金额不对时返回 13003
     */
    @POST("v2/auth/verifyAmount")
    fun verifyAmount(@Body body: VerifyAmountBody): Observable<FLResult<Unit>>

    /**
     * 企业认证返回上一步
     */
    @POST("v2/auth/returnPrevious")
    fun orgVerifyReturnPrevious(): Observable<FLResult<Any>>
}
