/*
 * Holds one goods entry with its activity and original prices, and derives a discount label from
 * them.
 */
package cn.dralatia.filoink.baselib.dto.order

import androidx.annotation.Keep
import java.math.BigDecimal
import java.math.RoundingMode

@Keep
data class GoodsListItem(
    val activityPrice: BigDecimal?,
    val getNum: Long,
    val goodsId: Long,
    val goodsTypeName: String?,
    val originalPrice: BigDecimal?
) {

    val salePercentStr: String
        get() {
            if (activityPrice == null || originalPrice == null) return ""
            // The percent is activity price times 100 divided by original price; for example, 80
            // over 100 gives 80 and the label 8折, while 85 gives 85折.
            val percent = (activityPrice * BigDecimal("100")).divide(originalPrice, RoundingMode.HALF_EVEN).toInt()

            if (percent % 10 == 0) {

                return "${percent / 10}折"
            } else {
                return "${percent}折"
            }

        }


}
