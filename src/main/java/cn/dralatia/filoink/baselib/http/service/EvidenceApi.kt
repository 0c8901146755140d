package cn.dralatia.filoink.baselib.http.service

import cn.dralatia.filoink.baselib.dto.EvidenceDetailResponse
import cn.dralatia.filoink.baselib.dto.EvidenceListResponse
import cn.dralatia.filoink.baselib.dto.EvidenceRequest
import cn.dralatia.filoink.baselib.dto.FLResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The two evidence overloads share one path: POST creates a record of any type, GET pages the
 * records of one type, starting at page 1.
 */
interface EvidenceApi {

    @POST("v2/evidence")
    fun evidence(@Body body: EvidenceRequest): Observable<FLResult<Any>>

    @GET("v2/evidence")
    fun evidence(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int
    ): Observable<FLResult<EvidenceListResponse>>

    //存证详情
    @GET("v2/evidence/details")
    fun detail(@Query("evidenceId") id: String): Observable<FLResult<EvidenceDetailResponse>>
}
