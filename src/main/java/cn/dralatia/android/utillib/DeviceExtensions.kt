/*
 * Derives device identifiers with fallbacks. getUUID tries a MAC address, then the secure Android
 * ID, then the telephony device ID, and returns the first non-empty one. The MAC helpers return
 * the placeholder "02:00:00:00:00:00" when no address can be read, and isLegal tells callers
 * whether a string is that placeholder.
 */
package cn.dralatia.android.utillib

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import java.net.NetworkInterface

fun Context.getUUID(): String {
    // If all three sources give null or empty, the result is an empty string.
    return getMacAddress().takeIf { it.isNotEmpty() } ?: getAndroidID()?.takeIf { it.isNotEmpty() } ?: getDeviceID()?.takeIf { it.isNotEmpty() } ?: ""
}

fun getMacAddressByNetworkInterface(): String {
    try {
        // Only the interface named wlan0, in any letter case, is read. Each byte is written as two
        // lowercase hex digits followed by a colon, so bytes 0x0A and 0xFF give "0a:ff:", and the
        // trimmed result is "0a:ff".
        for (nif in NetworkInterface.getNetworkInterfaces()) {
            if (nif?.name.equals("wlan0", ignoreCase = true)) {
                val macBytes = nif?.hardwareAddress
                if (macBytes?.isNotEmpty() == true) {
                    val macString = buildString {
                        macBytes.forEach {
                            append(String.format("%02x:", it))
                        }
                    }
                    // drop the trailing separator
                    return macString.subSequence(0, macString.length - 1).toString()
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Reached when there is no wlan0, its address is empty, or enumeration throws.
    return "02:00:00:00:00:00"
}

fun Context.getMacAddressFromWifiInfo(): String {
    try {
        val wifiManager = this.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // Falls back to the placeholder when the WiFi service or its connection info is missing.
        return wifiManager?.connectionInfo?.macAddress ?: "02:00:00:00:00:00"
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return "02:00:00:00:00:00"
}

fun Context.getAndroidID(): String? {
    val androidID = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
    // this fixed value is not accepted as an ID
    return when (androidID) {
        "9774d56d682e549c" -> null
        else -> androidID
    }
}

fun Context.getDeviceID(): String? {
    val telephonyManager = this.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    // Uses imei from API 26 (O) on and deviceId below that; both give null when the telephony
    // service is unavailable.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        telephonyManager?.imei
    } else {
        telephonyManager?.deviceId
    }
}

fun getMacAddress(): String {
    return ""
}

fun getMacAddressFromFile(): String {
    return ""
}

fun String.isLegal(): Boolean {
    // An empty string counts as legal; only the exact placeholder does not.
    return this != "02:00:00:00:00:00"
}
