/*
 * Loads images into an ImageView through Glide with center cropping and a shared network-error
 * drawable, and can also crop them to a circle.
 */
package cn.dralatia.filoink.glide

import android.widget.ImageView

import cn.dralatia.filoink.baselib.R

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

fun RequestManager.easyLoad(img: ImageView, url: Any) {
    this.load(url)
        .transform(CenterCrop())
        .error(R.drawable.place_holder_net_work_err)
        .into(img)
}

fun RequestManager.easyLoadWithCircle(img: ImageView, url: Any) {
    // CenterCrop runs before CircleCrop, so the image first fills the view's bounds and is then
    // clipped round.
    this.load(url)
        .transform(CenterCrop(), CircleCrop())
        .error(R.drawable.place_holder_net_work_err)
        .into(img)
}
