/*
 * Reads and writes SharedPreferences for an SpfDelegate, using the file named by the delegate in
 * private mode. The Kotlin type of the supplied value picks the typed getter or setter.
 */
package cn.dralatia.android.utillib

import android.content.Context
import android.content.SharedPreferences

private fun <T> getPrefs(delegate: SpfDelegate<T>): SharedPreferences {
    return delegate.context.getSharedPreferences(delegate.name, Context.MODE_PRIVATE)
}

/**
 * Dispatches on the default value's runtime type, so a null default or an unsupported type such as
 * Double throws IllegalStateException. Reading a key stored under another type also fails.
 */
internal fun <T> getPrefs(delegate: SpfDelegate<T>, name: String, value: T): T {
    @Suppress("UNCHECKED_CAST")
    return when (value) {
        is Long -> getPrefs(delegate).getLong(name, value) as T
        is String -> getPrefs(delegate).getString(name, value) as T
        is Int -> getPrefs(delegate).getInt(name, value) as T
        is Boolean -> getPrefs(delegate).getBoolean(name, value) as T
        is Float -> getPrefs(delegate).getFloat(name, value) as T
        else -> error("unknown value: $value")
    }
}

/**
 * apply() commits to memory at once and writes to disk asynchronously. Values that are not Long,
 * String, Int, Boolean or Float throw.
 */
internal fun <T> putPrefs(delegate: SpfDelegate<T>, name: String, value: T) {
    when (value) {
        is Long -> getPrefs(delegate).edit().putLong(name, value).apply()
        is String -> getPrefs(delegate).edit().putString(name, value).apply()
        is Int -> getPrefs(delegate).edit().putInt(name, value).apply()
        is Boolean -> getPrefs(delegate).edit().putBoolean(name, value).apply()
        is Float -> getPrefs(delegate).edit().putFloat(name, value).apply()
        else -> error("unknown value: $value")
    }
}
