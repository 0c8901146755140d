/*
 * Configures one AMap location client and hands out observables of its fixes. The Builder fills
 * one option object, and build passes it to the private constructor, which keeps the application
 * context. The client is then created, and the init block forces high-accuracy mode before
 * applying the options.
 */
package cn.dralatia.android.qulocation

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import io.reactivex.Observable

/**
 * quick rxLocation use location from AMap SDK
 * */
class QuLocation private constructor(
    private val context: Context,
    private val option: AMapLocationClientOption
) {


    class Builder(val context: Context) {
        val aMapLocationClientOption = AMapLocationClientOption()

        fun needAddress(isNeedAddress: Boolean): Builder {
            this.aMapLocationClientOption.isNeedAddress = isNeedAddress
            return this
        }

        fun interval(interval: Long): Builder {
            this.aMapLocationClientOption.interval = interval
            return this
        }

        fun onceLocation(isOnceLocation: Boolean): Builder {
            this.aMapLocationClientOption.isOnceLocation = isOnceLocation
            return this
        }

        fun build(): QuLocation {
            return QuLocation(this)
        }
    }

    private constructor(builder: Builder) : this(
        context = builder.context.applicationContext,
        option = builder.aMapLocationClientOption
    )

    private val client: AMapLocationClient = AMapLocationClient(context.applicationContext)

    init {
        // This is set after the Builder's settings, so every QuLocation locates in high-accuracy
        // mode.
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        client.setLocationOption(option)
    }

    /**
     * Every call wraps the same client, so disposing any returned observable destroys the client
     * the others use.
     */
    fun locate(): Observable<AMapLocation> {
        return LocationObservable(client = client)
    }
}
