/*
 * A Retrofit endpoint that fetches information about the latest release.
 */
package cn.dralatia.filoink.baselib.http.service

import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.LastReleaseInfo

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ReleaseApi {

    /**
     * Default arguments fill platform and officeId, so a call with no arguments queries with the
     * fixed values shown.
     */
    @GET("v1/release")
    fun getLastRelease(@Query("platform") platform:String = "android", @Query("officeId") officeId:String = "8"):Observable<FLResult<LastReleaseInfo>>

}
