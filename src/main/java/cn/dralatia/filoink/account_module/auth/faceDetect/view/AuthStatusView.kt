/*
 * Shows a status image with a title and tip text on a white, horizontally centered LinearLayout
 * that inflates view_auth_face_status into itself.
 */
package cn.dralatia.filoink.account_module.auth.faceDetect.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

import cn.dralatia.filoink.R

class AuthStatusView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_auth_face_status, this)
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Looks up the three child views on each call, so it relies on init having inflated the
     * layout; each call overwrites the previous status.
     */
    fun render(title: String, @DrawableRes imgRes: Int, tips: String) {
        findViewById<ImageView>(R.id.imStatus).setImageResource(imgRes)
        findViewById<TextView>(R.id.tvStatus).text = title
        findViewById<TextView>(R.id.tvTips).text = tips
    }
}
