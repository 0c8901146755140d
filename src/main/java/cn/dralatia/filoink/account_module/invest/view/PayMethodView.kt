/*
 * Lists two payment choices, ALI_PAY and WX_PAY, each as a row with an icon, a label and a
 * checkbox, plus a price text. init inflates the layout, paints the background white, draws both
 * rows unchecked, then attaches click handlers. A tap only reports its method through the listener
 * and does not move the check itself, so the host must call render(payMethod) to show the choice.
 */
package cn.dralatia.filoink.account_module.invest.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.dralatia.filoink.R
import cn.dralatia.filoink.constants.pay.PayMethod
import kotlinx.android.synthetic.main.view_invest_coin_paymethod.view.*
import java.math.BigDecimal

class PayMethodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setOnItemClickListener is called, so earlier taps are ignored; each call replaces
     * the previous listener.
     */
    private var onPayItemClick: ((payMethod: PayMethod) -> Unit)? = null

    init {
        inflate(context, R.layout.view_invest_coin_paymethod,this)
        setBackgroundColor(Color.WHITE)

        render()

        aliPay.setOnClickListener {
            onPayItemClick?.invoke(PayMethod.ALI_PAY)
        }

        wxPay.setOnClickListener {
            onPayItemClick?.invoke(PayMethod.WX_PAY)
        }
    }

    fun render() {
        renderPayItem(aliPay, R.drawable.pic_alipay, "支付宝支付", false)
        renderPayItem(wxPay, R.drawable.pic_wechatpay, "微信支付", false)
    }

    fun setOnItemClickListener(clickLi: (payMethod: PayMethod) -> Unit) {
        this.onPayItemClick = clickLi
    }

    /**
     * Looks up payDesc, payIcon and payCheckbox inside the given row, so both rows need children
     * with these ids.
     */
    private fun renderPayItem(view:View, payIcon:Int, payDesc:String, isSelected: Boolean) {
        view.findViewById<TextView>(R.id.payDesc).text = payDesc
        view.findViewById<ImageView>(R.id.payIcon).setImageResource(payIcon)

        val drawableRes = if(isSelected) R.drawable.icon_checkbox_cell_on else R.drawable.icon_checkbox_cell_normal
        view.findViewById<ImageView>(R.id.payCheckbox).setImageResource(drawableRes)
    }

    /**
     * At most one row is checked: the one whose constant is identical to payMethod.
     */
    fun render(payMethod: PayMethod) {
        renderPayItem(aliPay, R.drawable.pic_alipay, "支付宝支付", payMethod === PayMethod.ALI_PAY)
        renderPayItem(wxPay, R.drawable.pic_wechatpay, "微信支付", payMethod === PayMethod.WX_PAY)
    }

    fun setPayNumber(payMoney:BigDecimal?) {
        tvPrice.Roboto().setText(payMoney.toString())
    }
}
