/*
 * Shows a taken photo above a bottom bar of Re-take, Next and Finish buttons. setPreviewFile must
 * be called first: it stores the file, loads it into the image view with Glide and toggles Next by
 * canTakeMore. Each button click is throttled and forwards its type constant with the stored file
 * to the listener given by setBottomBarClickListener. A click before any file is set, or with no
 * listener, does nothing.
 */
package cn.dralatia.filoink.evis_module.photo.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.filoink.R
import cn.dralatia.filoink.extensions.throttleFirstClick

import com.bumptech.glide.Glide
import com.ruffian.library.widget.RTextView

import java.io.File

class PhotoPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the last file passed to setPreviewFile; each call replaces it, so a click always
     * reports the newest photo.
     */
    private var mCurrentFile: File? = null
    private var clickLi: OnBottomClickListener? = null

    init {
        inflate(context, R.layout.view_forensics_photo_camera_preview, this)
        val tvReTake: RTextView = findViewById(R.id.tvReTake)
        handleItemClick(tvReTake, OnBottomClickListener.TYPE_RE_TAKE)
        val tvNext: RTextView = findViewById(R.id.tvNext)
        handleItemClick(tvNext, OnBottomClickListener.TYPE_NEXT)
        val tvFinish: RTextView = findViewById(R.id.tvFinish)
        handleItemClick(tvFinish, OnBottomClickListener.TYPE_FINISH)
    }

    fun setPreviewFile(file: File, canTakeMore: Boolean) {
        mCurrentFile = file
        Glide.with(this)
            .load(file)
            .into(findViewById<ImageView>(R.id.imPhotoPreview))
        val tvNext:RTextView = findViewById(R.id.tvNext)
        // "Next" is only shown while more photos may be taken
        tvNext.ifShow { canTakeMore }
    }

    fun setBottomBarClickListener(li: OnBottomClickListener) {
        clickLi = li
    }

    private fun handleItemClick(v: View, type: Int) {
        v.throttleFirstClick {
            if (mCurrentFile == null) return@throttleFirstClick
            clickLi?.onItemClick(type, mCurrentFile!!)
        }
    }

    interface OnBottomClickListener {

        companion object {
            /**
             * Type codes passed to onItemClick to tell which bottom button was pressed.
             */
            const val TYPE_RE_TAKE = 1
            const val TYPE_NEXT = 2
            const val TYPE_FINISH = 3
        }

        fun onItemClick(type: Int, file: File)
    }
}
