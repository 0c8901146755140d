/*
 * Card view that inflates its own layout into itself and exposes setters for its title,
 * description and icon; @JvmOverloads gives it the constructors Android uses to create a view from
 * XML.
 */
package cn.dralatia.filoink.account_module.auth.startAuth

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cn.dralatia.filoink.R

class CardWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.auth_card_widget, this)
    }

    /**
     * Each setter looks its child up again on every call, so the inflated layout must keep these
     * ids.
     */
    fun setTitle(title: CharSequence) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setContent(content: CharSequence) {
        findViewById<TextView>(R.id.tv_content).text = content
    }

    fun setIcon(iconRes: Int) {
        findViewById<AppCompatImageView>(R.id.iv_auth_type).setImageResource(iconRes)
    }
}
