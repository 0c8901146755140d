// Stand-in for AMap's AMapLocationClient (the real SDK needs AMap's servers and key, which this build cannot
// have): takes the location from the platform's LocationManager (GPS and network providers) and reports it,
// or an AMap error code with its text, to the listener on the main thread. Once-location answers with the
// newest last known location, else with the first fix, giving up after a while.
package com.amap.api.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

class AMapLocationClient @Throws(Exception::class) constructor(context: Context) {

    private val context = context.applicationContext
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Every callback goes through this handler, so stopLocation() drops the ones not yet delivered.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var option = AMapLocationClientOption()
    private var listener: AMapLocationListener? = null

    private val updateListener = LocationListener { location ->
        if (option.isOnceLocation) {
            stopLocation()
        }
        deliver(AMapLocation(location))
    }

    private val fixTimeout = Runnable {
        stopLocation()
        deliver(error(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位超时，当前定位信号差"))
    }

    init {
        if (!privacyShown || !privacyAgreed) {
            throw Exception("updatePrivacyShow and updatePrivacyAgree must both be called with true before a client is created")
        }
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    /**
     * Starts again from the beginning if already started. Without location permission or an enabled
     * provider the listener hears an error, and the client stops.
     */
    fun startLocation() {
        stopLocation()
        val fine = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        if (!fine && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            deliver(error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"))
            return
        }
        val providers = providers(option.locationMode).filter {
            (fine || it != LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(it)
        }
        if (providers.isEmpty()) {
            deliver(error(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "定位失败，GPS 和网络定位都不可用"))
            return
        }
        try {
            if (option.isOnceLocation) {
                val last = providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
                if (last != null) {
                    deliver(AMapLocation(last))
                    return
                }
                handler.postDelayed(fixTimeout, FIX_TIMEOUT)
            }
            val minTime = if (option.isOnceLocation) 0L else option.interval
            providers.forEach {
                locationManager.requestLocationUpdates(it, minTime, 0f, updateListener, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            stopLocation()
            deliver(error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"))
        }
    }

    fun stopLocation() {
        locationManager.removeUpdates(updateListener)
        handler.removeCallbacksAndMessages(null)
    }

    fun onDestroy() {
        stopLocation()
        listener = null
    }

    private fun hasPermission(permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    private fun providers(mode: AMapLocationClientOption.AMapLocationMode): List<String> = when (mode) {
        AMapLocationClientOption.AMapLocationMode.Hight_Accuracy ->
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
    }

    private fun error(code: Int, info: String): AMapLocation = AMapLocation(Location("")).apply {
        errorCode = code
        errorInfo = info
    }

    private fun deliver(location: AMapLocation) {
        handler.post { listener?.onLocationChanged(location) }
    }

    companion object {
        private const val FIX_TIMEOUT = 30_000L

        @Volatile
        private var privacyShown = false

        @Volatile
        private var privacyAgreed = false

        /**
         * The app tells whether its privacy policy names AMap (isContains) and was shown (isShow).
         */
        @JvmStatic
        fun updatePrivacyShow(context: Context?, isContains: Boolean, isShow: Boolean) {
            privacyShown = isContains && isShow
        }

        @JvmStatic
        fun updatePrivacyAgree(context: Context?, isAgree: Boolean) {
            privacyAgreed = isAgree
        }
    }
}
