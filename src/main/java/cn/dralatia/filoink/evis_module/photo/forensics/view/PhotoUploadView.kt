/*
 * A square list item that shows a local photo file through Glide and exposes the item's delete
 * button. It remembers the file it shows, so a caller handling a delete can tell which photo the
 * item held.
 */
package cn.dralatia.filoink.evis_module.photo.forensics.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import cn.dralatia.filoink.R
import cn.dralatia.filoink.widget.squareview.SquareView

import com.bumptech.glide.Glide

import java.io.File

/**
 * 证据采集照片上传的Item View
 *
 */
class PhotoUploadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SquareView(context, attrs, defStyleAttr) {
    /**
     * This stays null until render is called, and each later render replaces it with the newest
     * file.
     */
    var mCurrentFile: File? = null

    init {
        View.inflate(context, R.layout.view_forensics_photo_rv_upload_item, this)
    }

    fun render(file: File) {
        mCurrentFile = file
        Glide.with(this).load(file)
            .into(findViewById<ImageView>(R.id.imPic))
    }

    fun getDeleteBtn(): View {
        return findViewById<ImageView>(R.id.imDeleteBtn)
    }
}
