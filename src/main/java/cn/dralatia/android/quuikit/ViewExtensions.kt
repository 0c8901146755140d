/*
 * Toggles a view between visible and gone, and gives a view a newly built gradient background.
 */
package cn.dralatia.android.quuikit

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * 基础 View 扩展
 */

inline fun View.ifShow(predicate: () -> Boolean) {
    visibility = if (predicate()) View.VISIBLE else View.GONE
}

inline fun View.applyBackground(init: GradientDrawable.() -> Unit) {
    background = GradientDrawable().also { drawable -> init.invoke(drawable) }
}
