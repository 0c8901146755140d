/*
 * Retrofit endpoints that upload a photo with location and time, or any file, as multipart bodies,
 * and that download a file from a full URL as a raw stream.
 */
package cn.dralatia.filoink.baselib.http.service

import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.FileResponse
import cn.dralatia.filoink.baselib.dto.attachment.AttachmentVO

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileApi {

    /**
     * Latitude, longitude and photo time are sent as named parts beside the file, and the caller
     * must build each RequestBody.
     */
    @Multipart
    @POST("v2/attachment/photo")
    fun photoUpload(
        @Part file: MultipartBody.Part,
        @Part("lat") lat:RequestBody,
        @Part("lng") lng:RequestBody,
        @Part("photoTime") photoTime: RequestBody
    ): Observable<FLResult<AttachmentVO>>

    /**
     * 上传文件
     */
    @Multipart
    @POST("v2/attachment")
    fun file(
        @Part file: MultipartBody.Part,
        @Query("type") type: Int? = null
    ): Observable<FLResult<FileResponse>>


    @Streaming
    @GET
    fun stream(@Url url: String): Observable<ResponseBody>
}
