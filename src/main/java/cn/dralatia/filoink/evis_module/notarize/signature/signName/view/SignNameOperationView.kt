/*
 * Compound view that inflates the sign-name operation bar into itself as a vertical LinearLayout
 * and exposes its confirm, cancel and re-sign buttons. Each getter runs findViewById again on
 * every access, so callers can attach listeners any time after construction.
 */
package cn.dralatia.filoink.evis_module.notarize.signature.signName.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.dralatia.filoink.R
import com.ruffian.library.widget.RLinearLayout

class SignNameOperationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.view_notarize_sign_name_oper_bar, this)
        orientation = VERTICAL
    }

    val confirmBtn: View
        get() = findViewById<RLinearLayout>(R.id.confirmBtn)

    val cancelBtn: View
        get() = findViewById<RLinearLayout>(R.id.cancelBtn)

    val resignBtn: View
        get() = findViewById<RLinearLayout>(R.id.resignBtn)

}
