/*
 * Holds the uri, bundle extras, intent flags and an optional weakly held source of a route, with
 * builders that return copies.
 */
package cn.dralatia.android.qurouter

import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference

data class RouteRequest(
    val uri: Uri = Uri.EMPTY,
    val extras: Bundle = Bundle(),
    val flags: Int = 0,
    val source: WeakReference<Any?>? = null
) {

    fun addFlags(newFlags: Int): RouteRequest {
        return copy(flags = flags or newFlags)
    }

    /**
     * The copy shares the same Bundle, so the original request sees the new extra too; values of
     * any other non-Serializable type are dropped silently.
     */
    fun addExtras(key: String, value: Any): RouteRequest {
        when (value) {
            is Int -> extras.putInt(key, value)
            is Long -> extras.putLong(key, value)
            is String -> extras.putString(key, value)
            is Double -> extras.putDouble(key, value)
            is Boolean -> extras.putBoolean(key, value)
            is Float -> extras.putFloat(key, value)
            is Uri -> extras.putParcelable(key, value)
            is File -> extras.putSerializable(key, value)
            is Serializable -> extras.putSerializable(key, value)
        }
        return copy(extras = extras)
    }

    fun safeSource(): Any? = source?.get()
}
