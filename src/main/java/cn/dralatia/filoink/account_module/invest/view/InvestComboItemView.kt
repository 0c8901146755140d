/*
 * Renders one selectable combo option card showing a count, a sale price, the original price
 * struck through with a 元 suffix, and the save-percent text. The selection state drives both the
 * check icon and the border color. Each render call rewrites every field, so the card holds no
 * state of its own and can be re-rendered whenever the selection changes.
 */
package cn.dralatia.filoink.account_module.invest.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.filoink.R
import cn.dralatia.filoink.extensions.res2ColorInt
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import kotlinx.android.synthetic.main.view_invest_combo_item.view.*
import java.math.BigDecimal

class InvestComboItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_invest_combo_item,this)
    }

    fun render(count: Long, salePrice:BigDecimal, originPrice: BigDecimal, savePercent:String, isSelect:Boolean) {
        count.toString().let {
            coinNum.Roboto().setText(it)
        }

        tvSalePrice.Roboto().setText(salePrice.toString())
        // Only the appended segment is struck through, so an originPrice of 12.50 shows as a
        // struck 12.50元.
        tvOriginPrice.text = SpanUtils().append("${originPrice}元").setStrikethrough().create()
        frameContainer.helper.setBorderWidthNormal(ConvertUtils.dp2px(1f))
        selectTag.setImageResource(R.drawable.icon_radio_check)
        tvSalePercent.text = savePercent

        selectTag.ifShow { isSelect }

        // The border color is set on both branches, so a card that was selected loses its
        // highlight when it is re-rendered unselected.
        if (isSelect) {
            frameContainer.helper.setBorderColorNormal(res2ColorInt(R.color.mainColor))
        } else {
            frameContainer.helper.setBorderColorNormal(res2ColorInt(R.color.borderColor))
        }
    }
}
