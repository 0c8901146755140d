/*
 * Internal Retrofit endpoints for the user account. They register a user, reset or change a
 * password, change the office, username or email, check whether a phone is registered or the user
 * is verified, fetch the profile and set the avatar. The calls mix Single and Observable return
 * types. The avatar call takes the same FileResponse type that FileApi's file upload returns.
 */
package cn.dralatia.filoink.baselib.http.service

import cn.dralatia.filoink.baselib.dto.BindEmailRequest
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.FileResponse
import cn.dralatia.filoink.baselib.dto.ModifyOfficeRequest
import cn.dralatia.filoink.baselib.dto.ModifyPwdRequest
import cn.dralatia.filoink.baselib.dto.ModifyUsernameRequest
import cn.dralatia.filoink.baselib.dto.ProfileResponse
import cn.dralatia.filoink.baselib.dto.RegisterOrResetRequest

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

internal interface UserApi {

    @POST("v2/user/register")
    fun register(@Body req: RegisterOrResetRequest): Observable<FLResult<Any>>

    /**
     * This reuses the registration request type; only the HTTP method and the path differ from
     * register.
     */
    @PUT("v2/user/reset")
    fun resetPwd(@Body req: RegisterOrResetRequest): Single<FLResult<Any>>

    @PUT("v2/user/password")
    fun modifyPwd(@Body body: ModifyPwdRequest): Single<FLResult<Any>>

    @PUT("v2/user/notarOffice")
    fun modifyOffice(@Body req: ModifyOfficeRequest): Single<FLResult<Any>>

    /**
     * Like the email binding call, this edit replies with a full ProfileResponse rather than an
     * untyped result.
     */
    @PUT("v2/user/username")
    fun username(@Body req: ModifyUsernameRequest): Observable<FLResult<ProfileResponse>>

    /**
     * 检测用户手机号码是否注册
     * @phone 手机号
     */
    @POST("v2/user/verify")
    fun checkPhoneHasRegistered(@Query("phone") phone: String): Observable<FLResult<Boolean>>

    @POST("v2/user/email")
    fun email(@Body req: BindEmailRequest): Single<FLResult<ProfileResponse>>

    /**
     * 检测是否实名认证过
     */
    @GET("v2/user/check")
    fun verify(@Query("type") type: Int): Observable<FLResult<Any>>

    /**
     * 获取用户信息
     */
    @GET("v2/user")
    fun profile(): Observable<FLResult<ProfileResponse>>

    /**
     * 修改头像时，需要调用此接口更新用户信息，包括修改头像
     */
    @PUT("v2/user/head")
    fun avatar(@Body body: FileResponse): Observable<FLResult<ProfileResponse>>
}
