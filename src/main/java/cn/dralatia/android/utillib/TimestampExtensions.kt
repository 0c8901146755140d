/*
 * Treats a number as epoch milliseconds and formats it with a SimpleDateFormat pattern; fractions
 * are dropped by toLong, so 1.9 formats as 1 ms.
 */
package cn.dralatia.android.utillib

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Number.format(template: String, locale: Locale = Locale.getDefault()): String {
    return SimpleDateFormat(template, locale).format(Date(this.toLong()))
}
