/*
 * Converts any numeric dp value to pixels through ConvertUtils, after widening it to Float.
 */
package cn.dralatia.filoink.ext

import com.blankj.utilcode.util.ConvertUtils

fun Number.dp2px() = ConvertUtils.dp2px(this.toFloat())
