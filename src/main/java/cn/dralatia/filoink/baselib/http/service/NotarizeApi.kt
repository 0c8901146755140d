package cn.dralatia.filoink.baselib.http.service

import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.NotarizeRequest
import cn.dralatia.filoink.baselib.dto.notarize.NotarizeBrushFaceBody
import cn.dralatia.filoink.baselib.dto.notarize.NotarizeSignNameBody
import cn.dralatia.filoink.baselib.dto.notarize.RequestNotarizeID

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Applying for notarization, and the phone half of signing it: the scanned QR code's id and
 * source, then the signature and the face picture, both uploaded first through FileApi.
 */
interface NotarizeApi {

    //申请出证
    @POST("v2/notarize")
    fun notarize(@Body req: NotarizeRequest): Observable<FLResult<Any>>

    /**
     * Null id or sourceFrom is left out of the query.
     */
    @POST("v2/notarize/scan")
    fun notifyServerQRCodeHasScan(
        @Query("id") id: String?,
        @Query("sourceFrom") sourceFrom: String?
    ): Observable<FLResult<RequestNotarizeID>>

    @POST("v2/notarize/signature")
    fun uploadSignature(@Body body: NotarizeSignNameBody): Observable<FLResult<Any>>

    @POST("v2/notarize/brushFace")
    fun uploadUserFacePic(@Body body: NotarizeBrushFaceBody): Observable<FLResult<Any>>
}
