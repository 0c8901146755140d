package cn.dralatia.android.qurouter

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 获取 Extras 扩展，便捷获取 activity.intent.extras[key]
 */
@Suppress("UNCHECKED_CAST")
fun <T> FragmentActivity.parse(key: String): T {
    // Throws IllegalStateException when the intent has no extras at all; the cast to T is
    // unchecked.
    val extras = intent.extras ?: error("intent extras can't be null")
    return extras.get(key) as T
}

/**
 * 获取 Arguments 扩展，便捷获取 fragment.arguments[key]
 */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.parse(key: String): T {
    val arguments = arguments ?: error("arguments can't be null")
    return arguments.get(key) as T
}

/**
 * 获取 Extras 扩展，便捷获取 intent.extras[key]
 */
@Suppress("UNCHECKED_CAST")
fun <T> Intent.parse(key: String): T {
    val extras = extras ?: error("extras can't be null")
    return extras.get(key) as T
}

/**
 * 获取 Extras 扩展，便捷获取 intent.extras[key]
 */
@Suppress("UNCHECKED_CAST")
fun <T> Intent.parse(key: String, defValue: T): T {
    // Falls back to defValue when there are no extras or the key is absent.
    return extras?.get(key) as T ?: defValue
}

/**
 * Plain-function form of [FragmentActivity.parse], for callers that write parse(this, key).
 */
@JvmName("parseActivity")
fun <T> parse(activity: FragmentActivity, key: String): T = activity.parse(key)

/**
 * Plain-function form of [Intent.parse], for callers that write parse(intent, key).
 */
@JvmName("parseIntent")
fun <T> parse(intent: Intent, key: String): T = intent.parse(key)
