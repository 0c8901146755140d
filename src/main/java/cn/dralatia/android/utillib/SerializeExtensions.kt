/*
 * Gson-based JSON conversion, with plain-function and extension forms that route to the same code.
 */
package cn.dralatia.android.utillib

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The anonymous TypeToken subclass keeps the reified generic arguments, so types such as
 * List<Item> deserialize with their element type. A new Gson is built on every call.
 */
inline fun <reified T> deserialize(json: String): T {
    val gson = Gson()
    return gson.fromJson(json, object : TypeToken<T>() {}.type)
}

fun stringify(src: Any): String {
    val gson = Gson()
    return gson.toJson(src)
}

/**
 * Extension forms for callers that write x.stringify() or json.deserialize<T>().
 */
@JvmName("stringifyThis")
fun Any.stringify(): String = stringify(this)

@JvmName("deserializeThis")
inline fun <reified T> String.deserialize(): T = deserialize<T>(this)
