/*
 * A form row with a fixed notary-office title that shows either the chosen office text or a
 * prompt, each in its own colour.
 */
package cn.dralatia.filoink.evis_module.forensicsform

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dralatia.filoink.R
import cn.dralatia.filoink.extensions.res2ColorInt

//选择公证处控件
class ForensicsPlaceWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.fl_form_place_text, this)
        findViewById<TextView>(R.id.tv_title).text = "选择公证处"
    }

    /**
     * Both branches set the text colour, so a later call with a value replaces the prompt colour;
     * an empty string shows the prompt in textNoInputColor.
     */
    fun render(placeStr: String) {
        if (placeStr.isNotEmpty()) {
            findViewById<TextView>(R.id.et_content).text = placeStr
            findViewById<TextView>(R.id.et_content).setTextColor(res2ColorInt(R.color.textMainColor))
        } else {
            findViewById<TextView>(R.id.et_content).text = "请选择公证处"
            findViewById<TextView>(R.id.et_content).setTextColor(res2ColorInt(R.color.textNoInputColor))
        }
    }
}
