package cn.dralatia.filoink.baselib.http.service

import cn.dralatia.filoink.baselib.dto.FLResult

import com.dralatia.res_lib.SkinResDTO
import com.dralatia.res_lib.SkinVersion

import io.reactivex.Observable

import retrofit2.http.GET

/**
 * The version is fetched first, so the whole mobile skin is downloaded only when it changed.
 */
interface SkinApi {

    @GET("v2/skin/version")
    fun getSkinVersion(): Observable<FLResult<SkinVersion>>

    @GET("v2/skin/mobile")
    fun getMobileSkin(): Observable<FLResult<SkinResDTO>>
}
