/*
 * Shows three labelled rows for the company's bank branch, account number and remaining deposit
 * attempts, each row being an included item layout.
 */
package cn.dralatia.filoink.account_module.auth.company.verify.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.dralatia.filoink.R

class OrgVerifyAmountInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.view_org_verify_amount_item, this)
        // Starts with empty bank fields and a count of 3, so the rows show their labels before
        // real data arrives.
        render("", "", 3)
    }

    fun render(branchNameStr: String, bankNumberStr: String, restTime: Long?) {
        // Each row repeats the same tvLabel and tvContent ids, so lookups are scoped inside the
        // row view rather than done from this layout's root.
        findViewById<View>(R.id.bankName).apply {
            findViewById<TextView>(R.id.tvLabel).text = "企业开户行"
            findViewById<TextView>(R.id.tvContent).text = branchNameStr
        }
        findViewById<View>(R.id.bankNumber).apply {
            findViewById<TextView>(R.id.tvLabel).text = "企业开户行账号"
            findViewById<TextView>(R.id.tvContent).text = bankNumberStr
        }
        findViewById<View>(R.id.restTimes).apply {
            findViewById<TextView>(R.id.tvLabel).text = "剩余打款次数"
            findViewById<TextView>(R.id.tvContent).text = "${restTime}次"
        }
    }
}
