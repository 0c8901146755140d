package cn.dralatia.filoink.account_module.aboutUs.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dralatia.android.quuikit.imageloader.GlideApp
import cn.dralatia.filoink.R

class Copyright @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The layout must be inflated before render runs, because render looks up imLogo and tv_title
     * among these children.
     */
    init {
        View.inflate(context, R.layout.delegate_about_us_copright, this)
    }

    fun render(title: String, logo: String) {
        // The skin's logo; the bundled picture stands in while it loads, and when there is none.
        GlideApp.with(this).load(logo).placeholder(R.drawable.pic_qrcode).error(R.drawable.pic_qrcode)
            .into(this.findViewById<AppCompatImageView>(R.id.imLogo))
        this.findViewById<TextView>(R.id.tv_title).text = "版权所有：Copyright © $title\nAll Right Reserved"
    }
}
