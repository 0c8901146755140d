package cn.dralatia.filoink.ext

import com.blankj.utilcode.util.ConvertUtils

/**
 * The Number is narrowed to Float before conversion, so Double precision is lost.
 */
fun dp2px(num: Number) = ConvertUtils.dp2px(num.toFloat())
