/*
 * Internal Retrofit endpoints that post session requests for a main login and a sub-login, each
 * returning an untyped wrapped result.
 */
package cn.dralatia.filoink.baselib.http.service

import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.SessionRequest
import cn.dralatia.filoink.baselib.dto.SubSessionRequest

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Being internal, this interface is visible only inside its own module.
 */
internal interface SessionApi {

    @POST("v2/session")
    fun session(@Body req: SessionRequest): Observable<FLResult<Any>>

    @POST("v2/session/subLogin")
    fun sessionSub(@Body req: SubSessionRequest): Observable<FLResult<Any>>
}
