// Stand-in for AMap's AMapLocation (the real SDK needs AMap's servers and key): a platform Location with
// AMap's error code (0 on success) and error text.
package com.amap.api.location

import android.location.Location

class AMapLocation(location: Location) : Location(location) {
    var errorCode = LOCATION_SUCCESS
    var errorInfo = "success"

    companion object {
        const val LOCATION_SUCCESS = 0
        const val ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12
        const val ERROR_CODE_FAILURE_NOWIFIANDAP = 13
        const val ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 14
    }
}
