package cn.dralatia.filoink.extensions

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

import com.blankj.utilcode.util.ColorUtils

/**
 * 颜色资源 id 转为颜色值
 */
@ColorInt
fun res2ColorInt(@ColorRes res: Int): Int = ColorUtils.getColor(res)

/**
 * The same as [res2ColorInt], called on the resource id: `R.color.x.res2ColorInt()`.
 */
@ColorInt
@JvmName("colorResToInt")
fun @receiver:ColorRes Int.res2ColorInt(): Int = res2ColorInt(this)
