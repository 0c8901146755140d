package cn.dralatia.android.utillib

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Keeps a property in the SharedPreferences file [name], under the property's own name as key.
 * The type of [default] picks the getter and putter, see getPrefs.
 */
class SpfDelegate<T>(
    val context: Context,
    val name: String,
    private val default: T
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        getPrefs(this, property.name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPrefs(this, property.name, value)
    }
}
