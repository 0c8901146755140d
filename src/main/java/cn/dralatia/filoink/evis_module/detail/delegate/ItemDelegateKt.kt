/*
 * Builds colored CharSequence labels through QuSpan, one from an Int status code and one from a
 * nullable amount string. The JvmName lets Java callers reach both properties on ItemDelegateKt.
 */
@file:JvmName("ItemDelegateKt")

package cn.dralatia.filoink.evis_module.detail.delegate

import android.graphics.Color
import cn.dralatia.android.quuikit.richtxt.QuSpan

val Int.span: CharSequence
    get() {
        // Only codes 1, 2 and 3 map to labels, each with its own color; any other value, such as
        // 0, throws IllegalStateException.
        return when (this) {
            1 -> QuSpan.Builder().append("取证中").setColor(Color.parseColor("#FDA72E")).create().richTxt()
            2 -> QuSpan.Builder().append("取证成功").setColor(Color.parseColor("#16BB83")).create().richTxt()
            3 -> QuSpan.Builder().append("取证失败").setColor(Color.parseColor("#FF3B30")).create().richTxt()
            else -> throw IllegalStateException("unknown status: $this")
        }
    }

val String?.span: CharSequence
    get() {
        // A null gives plain uncolored dashes. Otherwise "12.5" becomes "￥12.5" in color, and an
        // empty string yields just "￥".
        if (this == null) return "---"
        return QuSpan.Builder().append("￥$this").setColor(Color.parseColor("#FDA72E")).create().richTxt()
    }
