/*
 * A vertical LinearLayout that inflates its own result layout and fills it through render with a
 * status image, title and tip text.
 */
package cn.dralatia.filoink.evis_module.notarize.signature.result.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import cn.dralatia.filoink.R
import kotlinx.android.synthetic.main.view_notarize_sign_result.view.*

/**
 * @Package cn.dralatia.filoink.evis_module.notarize.signature.result.view
 * @Description 出证结果 custom view
 */
class NotarizeResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        // Inflating with this as the root attaches the children directly, so the view references
        // used in render resolve.
        View.inflate(context, R.layout.view_notarize_sign_result, this)
    }

    fun render(imgRes: Int, title: String, tips: CharSequence) {
        imStatus.setImageResource(imgRes)
        tvTitle.text = title
        tvTips.text = tips
    }
}
