/*
 * Shows top-up combos as a grid of InvestComboItemView cells. setData clears the grid and adds one
 * cell per VO, placing item index at row index / columnCount and column index % columnCount. A tap
 * on a cell goes to the listener set through setOnSubItemClick, with the index and VO. The view
 * never changes the selection itself, so the caller must pass a new list to setData to move it.
 */
package cn.dralatia.filoink.account_module.invest.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.GridLayout
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.dto.order.GoodsListItem
import com.blankj.utilcode.util.ConvertUtils
import kotlinx.android.synthetic.main.view_invest_combo.view.*
import java.math.BigDecimal

/**
 * 充值套餐列表：每行三个套餐，点击套餐通过 OnSubItemClickListener 回调位置和数据，选中状态由 setData 的数据决定
 */
class InvestComboView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 一个套餐及其是否选中
     */
    data class VO(val isSelect: Boolean, val data: GoodsListItem)

    interface OnSubItemClickListener {
        fun onClick(pos: Int, data: VO)
    }

    /**
     * Null until set; taps before then are ignored.
     */
    private var onSubItemClick: OnSubItemClickListener? = null

    init {
        inflate(context, R.layout.view_invest_combo, this)
    }

    fun setOnSubItemClick(listener: OnSubItemClickListener) {
        this.onSubItemClick = listener
    }

    fun onTipsClick(block: () -> Unit) {
        tvComboTips.setOnClickListener { block() }
    }

    /**
     * Rebuilds every item, so the shown selection always follows the given list.
     */
    fun setData(list: List<VO>) {
        comboGrid.removeAllViews()
        // With 3 columns, item 4 lands in row 1, column 1.
        val columns = comboGrid.columnCount
        val gap = ConvertUtils.dp2px(5f)
        list.forEachIndexed { index, vo ->
            val item = InvestComboItemView(context)
            // Null prices are shown as zero.
            item.render(
                vo.data.getNum,
                vo.data.activityPrice ?: BigDecimal.ZERO,
                vo.data.originalPrice ?: BigDecimal.ZERO,
                vo.data.salePercentStr,
                vo.isSelect
            )
            // index and vo are captured per cell, so a tap reports this cell's position in the
            // given list.
            item.setOnClickListener { onSubItemClick?.onClick(index, vo) }
            // Width 0 with equal column weights gives every column the same width.
            val lp = GridLayout.LayoutParams(
                GridLayout.spec(index / columns),
                GridLayout.spec(index % columns, 1f)
            ).apply {
                width = 0
                setMargins(gap, gap, gap, gap)
            }
            comboGrid.addView(item, lp)
        }
    }
}
