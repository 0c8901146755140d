/*
 * Sends evidence records to the server through EvidenceApi, and fetches streaming URLs and place
 * lists through ForensicsApi. File evidence goes in two steps: the file is uploaded first, and the
 * value that upload emits becomes the file field of an EvidenceRequest, which is then posted.
 * Content and photo evidence skip the upload and post the request directly. getRtmpUrl first takes
 * one location fix, then posts an RtmpRequest built from that fix and the device's Android ID.
 * Every server call is passed through handle() before its result is used.
 */
package cn.dralatia.filoink.evis_module.photo

import android.annotation.SuppressLint

import cn.dralatia.android.qulocation.QuLocation
import cn.dralatia.android.utillib.observeOnIO
import cn.dralatia.android.utillib.subscribeOnIO
import cn.dralatia.filoink.baselib.dto.EvidenceRequest
import cn.dralatia.filoink.baselib.dto.PlaceListResponse
import cn.dralatia.filoink.baselib.dto.RtmpRequest
import cn.dralatia.filoink.baselib.http.FileRepository
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.EvidenceApi
import cn.dralatia.filoink.baselib.http.service.ForensicsApi
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.net.NetworkError
import cn.dralatia.filoink.net.QuClient

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils

import io.reactivex.Observable

import java.io.File

open class BaseEvidenceRepo {

    companion object {
        /**
         * Accepts 1 to 20 characters, each an ASCII letter, a digit or a CJK ideograph in
         * U+4E00–U+9FA5. For example, "Case12" matches but "Case 12" fails on the space.
         */
        const val REGEX_NAME = "^[A-Za-z0-9\\u4e00-\\u9fa5]{1,20}$"
    }

    private val fileRepo = FileRepository()
    private val evidenceApi: EvidenceApi = QuClient.INSTANCE.provideApi(EvidenceApi::class.java)

    private val forensicsApi: ForensicsApi = QuClient.INSTANCE.provideApi(ForensicsApi::class.java)

    /**
     * The evidence post starts only after the upload emits. If either step errors, the stream ends
     * without posting or calling refreshType.
     */
    fun uploadEvidences(
        name: String,
        officeID: String,
        file: File,
        type: Int,
        uuid: String?,
        lat: String,
        lng: String
    ): Observable<Any> = fileRepo.upload(file, type)
        .handle()
        .flatMap {
            evidenceApi.evidence(
                body = EvidenceRequest(
                    name = name,
                    notarizeOfficeId = officeID,
                    file = it,
                    type = type,
                    lng = lng,
                    lat = lat,
                    uuid = uuid
                )
            )
        }
        .handle()
        .doOnNext {
            refreshType(CategoryType.mapper(type))
        }

    /**
     * Content evidence sends no file and blank coordinates. The text travels in content, and type
     * is fixed to CategoryType.Content.type.
     */
    fun uploadContentEvidence(
        name: String,
        officeID: String,
        content: String,
        uuid: String
    ): Observable<Any> =
        evidenceApi.evidence(
            body = EvidenceRequest(
                name = name,
                notarizeOfficeId = officeID,
                file = null,
                content = content,
                type = CategoryType.Content.type,
                uuid = uuid,
                lng = "",
                lat = ""
            )
        )
            .handle()
            .doOnNext {
                refreshType(CategoryType.Content)
            }


    /**
     * Photo evidence sends no file and refers to photos by the Long ids in photoIdList, with empty
     * content and coordinates.
     */
    fun uploadPhotoEvidence(
        name: String,
        officeID: String,
        uuid: String,
        photoList: List<Long>
    ): Observable<Any> =
        evidenceApi.evidence(
            body = EvidenceRequest(
                name = name,
                notarizeOfficeId = officeID,
                file = null,
                content = "",
                type = CategoryType.Photo.type,
                uuid = uuid,
                lng = "",
                lat = "",
                photoIdList = photoList
            )
        ).handle()
            .doOnNext {
                refreshType(CategoryType.Photo)
            }

    fun getRtmpUrl(
        evidenceName: String,
        id: String,
        type: CategoryType
    ): Observable<String> {
        // The fix is requested and consumed on the IO scheduler. Its latitude and longitude are
        // passed on with the Android ID as the uuid.
        return getLocation()
            .subscribeOnIO()
            .observeOnIO()
            .flatMap {
                doGetRtmpUrl(
                    name = evidenceName,
                    officeID = id,
                    uuid = DeviceUtils.getAndroidID(),
                    lat = it.latitude,
                    lng = it.longitude,
                    type = type.type
                )
            }
    }

    /**
     * The MissingPermission lint check is suppressed here, so callers must hold location
     * permission before subscribing. The locator stops after one fix and also asks for the
     * address.
     */
    @SuppressLint("MissingPermission")
    private fun getLocation(): Observable<AMapLocation> {
        return QuLocation.Builder(Utils.getApp())
            .onceLocation(true)
            .interval(1000)
            .needAddress(true)
            .build()
            .locate()
    }

    private fun doGetRtmpUrl(
        name: String, officeID: String,
        uuid: String?, lat: Double?, lng: Double?,
        type: Int
    ): Observable<String> {
        // If the device id is null or empty, or either coordinate is null, a NetworkError with
        // code -1 is emitted and no request is sent.
        if (!uuid.isNullOrEmpty() && lat != null && lng != null) {
            return forensicsApi.rtmp(
                body = RtmpRequest(
                    lat.toString(), lng.toString(),
                    name, officeID, type, uuid
                )
            ).handle()
                .map {
                    // The handled response is turned into the returned URL string with toString().
                    it.toString()
                }
        }
        return Observable.error(
            NetworkError(
                msg = "设备标识获取失败",
                code = -1
            )
        )
    }

    /**
     * Both place queries return the server result after handle(); getPlaceList passes the given id
     * straight to the API.
     */
    fun getCityList(): Observable<PlaceListResponse> = forensicsApi.getCityList().handle()

    fun getPlaceList(id: String): Observable<PlaceListResponse> = forensicsApi.getPlaceList(id).handle()

    private fun refreshType(type: CategoryType) {
        //todo
        //此处需要刷新匹配模块的证据条目,应该需要一个类似EventBus的事物吧
    }
}
