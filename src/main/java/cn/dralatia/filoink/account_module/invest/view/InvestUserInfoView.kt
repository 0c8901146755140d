/*
 * Shows a user header with an avatar, a name and a coin balance; render fills in all three
 * together.
 */
package cn.dralatia.filoink.account_module.invest.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import cn.dralatia.filoink.R
import com.dralatia.res_lib.CommonRes
import kotlinx.android.synthetic.main.view_invest_coin_user_info.view.*
import java.math.BigDecimal

class InvestUserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_invest_coin_user_info, this)
    }

    fun render(avatarUrl:String?, userName:String?, coinNum: BigDecimal?) {
        // A null or blank avatarUrl falls back to the skin's common head picture, and to an empty
        // string if any link in that chain is null.
        avatarView.setAvatar(avatarUrl.takeIf { it.isNullOrBlank() == false } ?: CommonRes.res?.skinCommonModel?.headPic?:"")
        tvUserName.text = userName
        tvCoinNum.Roboto().setText(coinNum.toString())
    }
}
