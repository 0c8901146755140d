/*
 * Compares two epoch-millisecond timestamps by year and month in the default time zone.
 */
package cn.dralatia.filoink.utils

import java.util.Calendar

/**
 * 日期的工具类
 */
object DateUtils {

    /**
     * 判断是否是同一年和月
     */
    fun isSameYearMonth(time1: Long, time2: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time1
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = time2
        // Both fields must match, so January of two different years gives false.
        return calendar[Calendar.YEAR] == calendar2[Calendar.YEAR] && calendar[Calendar.MONTH] == calendar2[Calendar.MONTH]
    }
}
