// Stand-in for AMap's AMapLocationClientOption (the real SDK needs AMap's servers and key): the options the
// app sets, with AMap's defaults.
package com.amap.api.location

class AMapLocationClientOption {

    enum class AMapLocationMode {
        /**
         * Satellite and network positioning together.
         */
        Hight_Accuracy
    }

    var locationMode = AMapLocationMode.Hight_Accuracy

    /**
     * Milliseconds between locations when not once.
     */
    var interval = 2000L

    /**
     * One location, then the client stops.
     */
    var isOnceLocation = false

    /**
     * Asks AMap's servers for the address; the stand-in fills in none, as no caller reads one.
     */
    var isNeedAddress = true
}
