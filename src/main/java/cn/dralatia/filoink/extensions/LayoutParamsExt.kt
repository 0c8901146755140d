package cn.dralatia.filoink.extensions

import android.view.ViewGroup

/**
 * 创建带 margin 的布局参数，宽高可为 MATCH_PARENT(-1) / WRAP_CONTENT(-2) 或像素值
 */
fun getMarginLayoutParams(width: Int, height: Int): ViewGroup.MarginLayoutParams =
    ViewGroup.MarginLayoutParams(width, height)
