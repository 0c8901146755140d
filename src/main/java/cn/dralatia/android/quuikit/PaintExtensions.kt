/*
 * Resets a paint to its defaults, then applies the given block to it.
 */
package cn.dralatia.android.quuikit

import android.graphics.Paint

/**
 * Paint 扩展
 */

inline fun Paint._reset(block: Paint.() -> Unit) {
    reset()
    block(this)
}
