/*
 * Binds one consumption record to a list row. The header and divider flags come precomputed in VO.
 * The row shows the month header only when needHeader is set and the bottom divider only when
 * needDivider is set. The type tag is outlined and tinted in a colour chosen from the record's log
 * type. The cost is shown as a negative amount followed by a smaller coin unit label.
 */
package cn.dralatia.filoink.account_module.record

import android.graphics.Color
import android.view.ViewGroup

import cn.dralatia.android.utillib.format
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.dto.order.ConsumeItemListDTO
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.ext.dp2px
import cn.dralatia.filoink.utils.CharUtil
import cn.dralatia.filoink.utils.createChildView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ruffian.library.widget.RTextView

class ConsumeRecordListItem : BaseItemBinder<ConsumeRecordListItem.VO, BaseViewHolder>() {
    val C_PROCESS = Color.parseColor("#4F86F5")
    val C_WEB = Color.parseColor("#63BE92")
    val C_FILE = Color.parseColor("#FDA72E")
    val C_AUDIO = Color.parseColor("#2D7FEB")
    val C_AUTO = Color.parseColor("#00A6FF")
    val C_VIDEO = Color.parseColor("#00A6FF")
    val C_CONTENT = Color.parseColor("#2D7FEB")
    val C_PHOTO = Color.parseColor("#6E7DE7")
    /**
     * needHeader and needDivider are set by the activity's reduceData, not by this binder.
     */
    data class VO(
            val needHeader:Boolean,
            val needDivider:Boolean,
            val consumeItem: ConsumeItemListDTO
    )

    override fun convert(holder: BaseViewHolder, data: VO) {
        val item = data.consumeItem
        holder.setGone(R.id.tvDate, !data.needHeader)
        // Shows year and month only. With a null createTime the header text is null.
        holder.setText(R.id.tvDate, item.createTime?.format("yyyy年MM月"))
        holder.setText(R.id.tvOrderId, "流水号：${data.consumeItem.logNo}")


        holder.setText(R.id.tvDutation, item.consumeDesc)
        holder.setGone(R.id.tvDutation, item.consumeDesc.isNullOrBlank());

        holder.setText(R.id.tvCreateTime, "消费时间：${item.createTime?.format("yyyy-MM-dd HH:mm:ss")}")
        holder.setText(R.id.tvEvidenceName, CharUtil.ToDBC(item.name))
        holder.setText(R.id.tv_operator, "操作人：${item.operator}")
        holder.setText(R.id.tvPlace, "公证处：${item.officeInfo.name}")

        val color = getTagColor(item.logType);

        // Trailing zeros are stripped without scientific notation, so 10.00 becomes "10" and
        // 12.500 becomes "12.5". A null cost leaves just "-".
        val coinCost = item.cost?.stripTrailingZeros()?.toPlainString() ?: ""

        val text = "-${coinCost}"
        val btnType = holder.getView<RTextView>(R.id.tvType)

        btnType.helper.cornerRadius = 2.dp2px()
        btnType.helper.setBorderColor(color, color, color, color, color)
        btnType.helper.setBorderWidth(1.dp2px(), 1.dp2px(), 1.dp2px(), 1.dp2px(), 1.dp2px())
        // The fill is the tag colour at 10% alpha, behind a full-colour border and text.
        btnType.helper.setBackgroundColorNormal(ColorUtils.setAlphaComponent(color, 0.1f))
        btnType.helper.setTextColorNormal(color)
        btnType.text = item?.logTypeDesc.toString()

        // Two spans: the amount at 17dp in dark grey, then the unit label at 13dp in a lighter
        // grey.
        holder.setText(R.id.tvCoinConsume, SpanUtils()
                .append(text)
                .setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(17, true)
                .append("  存证币")
                .setFontSize(13, true)
                .setForegroundColor(Color.parseColor("#666666"))
                .create())

        holder.setGone(R.id.bottomDivider,!data.needDivider)

    }

    /**
     * Unknown or unmatched log types fall back to C_PROCESS. Audio and Content share one colour
     * value.
     */
    private fun getTagColor(logType: Int): Int {

        return if (logType == CategoryType.Audio.type) {
            C_AUDIO
        } else if (logType == CategoryType.Web.type) {
            C_WEB
        } else if (logType == CategoryType.File.type) {
            C_FILE
        } else if (logType == CategoryType.Video.type) {
            C_VIDEO
        } else if (logType == CategoryType.Content.type) {
            C_CONTENT
        } else if (logType == CategoryType.Photo.type) {
            C_PHOTO
        } else {
            C_PROCESS
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Inflated without attaching to the parent, because the RecyclerView attaches the row
        // itself.
        return BaseViewHolder(parent.createChildView(R.layout.consume_record_list_item, false))
    }
}
