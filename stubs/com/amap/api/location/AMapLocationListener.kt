// Stand-in for AMap's AMapLocationListener (the real SDK needs AMap's servers and key): receives each
// location or error.
package com.amap.api.location

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation)
}
