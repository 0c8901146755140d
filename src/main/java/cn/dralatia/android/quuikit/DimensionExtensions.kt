/*
 * Converts dp values to whole pixels for a context by multiplying them by the screen density.
 */
package cn.dralatia.android.quuikit

import android.content.Context

/**
 * Float / Int 转换 扩展
 */

fun Context.dp2px(value: Float): Int {
    // The result is truncated, not rounded: a density of 2.75 times 3 gives 8.25, which is
    // returned as 8.
    return (resources.displayMetrics.density * value).toInt()
}

fun Context.dp2px(value: Int): Int {
    return (resources.displayMetrics.density * value).toInt()
}

fun dp2px(context: Context, value: Number): Int {
    return context.dp2px(value.toFloat())
}
