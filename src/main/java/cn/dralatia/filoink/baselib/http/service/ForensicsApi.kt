/*
 * Retrofit endpoints for the forensics flow. They read progress details for one record, list
 * cities and the offices in a city, fetch a confirmation link and trigger live RTMP streaming.
 * Each returns an Observable that wraps the server result.
 */
package cn.dralatia.filoink.baselib.http.service

import cn.dralatia.filoink.baselib.dto.ConfirmURLDTO
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.ForensicsDetailResponse
import cn.dralatia.filoink.baselib.dto.GetConfirmDTO
import cn.dralatia.filoink.baselib.dto.PlaceListResponse
import cn.dralatia.filoink.baselib.dto.RtmpRequest

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The city list and the office list both decode into PlaceListResponse. When forensicsId or cityId
 * is null, Retrofit leaves that query parameter out.
 */
interface ForensicsApi {

    //留证进度接口
    @GET("v2/forensics/details")
    fun detail(@Query("forensicsId") forensicsId: String?): Observable<FLResult<ForensicsDetailResponse>>

    //获取城市信息
    @GET("v2/city/list")
    fun getCityList():Observable<FLResult<PlaceListResponse>>

    //获取留证地列表信息
    @GET("v2/notarize/office/list")
    fun getPlaceList(@Query("cityId") cityId: String?):Observable<FLResult<PlaceListResponse>>

    //获取确认链接
    @POST("v2/confirmation")
    fun getConfirmUrl(@Body  getConfirmDTO: GetConfirmDTO):Observable<FLResult<ConfirmURLDTO>>

    //触发直播RTMP信息
    @POST("v2/forensics/rtmp")
    fun rtmp(@Body body: RtmpRequest): Observable<FLResult<Any>>
}
