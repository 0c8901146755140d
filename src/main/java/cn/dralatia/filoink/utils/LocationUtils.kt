/*
 * Checks location services and opens the system location settings through the application context,
 * so no activity is needed.
 */
package cn.dralatia.filoink.utils

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

import com.blankj.utilcode.util.Utils

object LocationUtils {

    /**
     * 定位服务是否开启：GPS 或网络定位任一可用即可
     */
    fun isLocationEnabled(): Boolean {
        // A missing service, or one of another type, counts as disabled.
        val manager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * 打开系统的定位设置页
     */
    fun openGpsSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Utils.getApp().startActivity(intent)
    }
}
