/*
 * Sends a live-stream request through the forensics API only once a device uuid and both
 * coordinates are present. getLocation supplies a single AMap fix whose latitude and longitude fit
 * submit's lat and lng parameters, and submit sends them as strings.
 */
package cn.dralatia.filoink.evis_module.screen.form

import cn.dralatia.android.qulocation.QuLocation
import cn.dralatia.filoink.baselib.dto.RtmpRequest
import cn.dralatia.filoink.baselib.http.handle
import cn.dralatia.filoink.baselib.http.service.ForensicsApi
import cn.dralatia.filoink.net.NetworkError
import cn.dralatia.filoink.net.QuClient

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.Utils

import io.reactivex.Observable

class BaseRtmpRepo {
    private val forensicsApi: ForensicsApi = QuClient.INSTANCE.provideApi(ForensicsApi::class.java)

    fun submit(
        name: String,
        id: String,
        uuid: String?,
        lat: Double?,
        lng: Double?,
        type: Int
    ): Observable<String> {
        // A null or empty uuid, or a missing coordinate, returns an error Observable with code -1
        // at once, so no request is made.
        if (uuid.isNullOrEmpty() || lat == null || lng == null) {
            return Observable.error(NetworkError("设备标识获取失败", -1))
        } else {
            // The response goes through handle, and its result is mapped to a string with toString
            // before it reaches the subscriber.
            return forensicsApi.rtmp(
                RtmpRequest(
                    name = name,
                    notarizeOfficeId = id,
                    lng = lng.toString(),
                    lat = lat.toString(),
                    uuid = uuid,
                    type = type
                )
            ).handle().map { it.toString() }
        }
    }

    /**
     * Asks for a single fix rather than continuous updates.
     */
    fun getLocation(): Observable<AMapLocation> {
        return QuLocation.Builder(Utils.getApp())
            .onceLocation(true).build()
            .locate()
    }
}
