/*
 * Inflates a single-image layout over a fixed background drawable, and loads an avatar URL into it
 * through Glide.
 */
package cn.dralatia.filoink.bizView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.dralatia.filoink.R
import cn.dralatia.filoink.glide.easyLoadWithCircle
import com.bumptech.glide.Glide

class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr){
    init {
        View.inflate(context, R.layout.view_profile_avatar, this)
        this.setBackgroundResource(R.drawable.pic_headportrait_bg)
    }
    fun setAvatar(url: String){
        // The request manager is bound to the avatar ImageView, and the same view is the target,
        // so each call reloads it with the new url.
        Glide.with(findViewById<ImageView>(R.id.imAvatar)).easyLoadWithCircle(findViewById<ImageView>(R.id.imAvatar), url)
    }
}
