/*
 * A row view that inflates its title and content layout into itself and shows either the given
 * content or a placeholder in a dimmer color. It also keeps a caller-supplied value and forwards
 * clicks to a stored callback. Callers fill it with render, then use showDivider and onItemClick
 * as needed.
 */
package cn.dralatia.filoink.account_module.auth.component

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.filoink.R
import cn.dralatia.filoink.extensions.res2ColorInt
import kotlinx.android.synthetic.main.view_auth_selector.view.*

class Selector(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // business data
    var originData: Any? = null

    var mClickLi: (() -> Unit)? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        inflate(context, R.layout.view_auth_selector, this)
    }

    // Null or blank content, such as "  ", shows the placeholder instead. Omitting data resets
    // originData to null.
    fun render(title: String, content: String?, placeholder: String? = null, data: Any? = null) {
        tv_title.text = title
        if (content.isNullOrBlank()) {
            tvContent.text = placeholder
            tvContent.setTextColor(res2ColorInt(R.color.textNoInputColor))
        } else {
            tvContent.text = content
            tvContent.setTextColor(res2ColorInt(R.color.textMainColor))
        }
        originData = data
    }

    fun showDivider(show: Boolean) {
        divider.ifShow { show }
    }

    fun onItemClick(li: () -> Unit) {
        mClickLi = li
        // The listener reads mClickLi at click time, so later assignments to that field take
        // effect.
        setOnClickListener { mClickLi?.invoke() }
    }
}
