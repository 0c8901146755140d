/*
 * Maps a few Android permission constants to Chinese display names.
 */
package cn.dralatia.android.qupermission

import android.Manifest

/**
 * translate the permission code to string with Chinese
 * */
fun String.transform(): String{
    // Only exact matches on the six listed constants get a name; for example, READ_CONTACTS falls
    // to the else branch and yields an empty string.
    return when (this) {
        Manifest.permission.ACCESS_FINE_LOCATION-> "地理位置"
        Manifest.permission.ACCESS_COARSE_LOCATION -> "GPS位置"
        Manifest.permission.READ_PHONE_STATE -> "设备信息"
        Manifest.permission.CAMERA -> "相机"
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> "存储空间"
        Manifest.permission.RECORD_AUDIO -> "麦克风"
        else -> ""
    }
}
