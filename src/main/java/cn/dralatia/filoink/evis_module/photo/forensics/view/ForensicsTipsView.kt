/*
 * A padded, bordered frame that inflates a warning-tips layout into itself and lets callers
 * replace the text of its label.
 */
package cn.dralatia.filoink.evis_module.photo.forensics.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import cn.dralatia.filoink.R

import com.blankj.utilcode.util.ConvertUtils
import com.ruffian.library.widget.RFrameLayout

class ForensicsTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RFrameLayout(context, attrs, defStyleAttr) {
    init {
        val dp10 = ConvertUtils.dp2px(10f)
        // The right padding is wider than the other three sides: 16dp against 10dp.
        this.setPadding(dp10, dp10, ConvertUtils.dp2px(16f), dp10)
        helper.setBorderColorNormal(Color.parseColor("#26FDA72E"))
        helper.setBorderWidthNormal(2)
        helper.setBackgroundColorNormal(Color.parseColor("#fffffbee"))
        // Inflating into this frame attaches the layout as its child, which lets renderTips find
        // the label by id later.
        View.inflate(context, R.layout.view_forensics_warning_tips, this)
    }

    fun renderTips(txt: String) {
        findViewById<TextView>(R.id.feeLabel).text = txt
    }
}
