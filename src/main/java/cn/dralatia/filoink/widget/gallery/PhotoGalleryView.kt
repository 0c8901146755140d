/*
 * A frame layout holding a ViewPager2 that pages through PhotoVO items with PhotoPreviewAdapter.
 * setData fills the adapter, setCurrent moves the pager, and selected positions go to the most
 * recently set callback.
 */
package cn.dralatia.filoink.widget.gallery

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import cn.dralatia.filoink.baselib.R

class PhotoGalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mDataList: List<PhotoVO>? = null
    private var mPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private val mAdapter: PhotoPreviewAdapter = PhotoPreviewAdapter()

    init {
        inflate(context, R.layout.view_photo_gallery_view, this)
        findViewById<ViewPager2>(R.id.vp).adapter = mAdapter
        // This callback is registered once in init and forwards only onPageSelected to
        // mPageChangeCallback. Swapping listeners therefore needs no re-registration, and
        // selections made before any listener is set are dropped.
        findViewById<ViewPager2>(R.id.vp).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mPageChangeCallback?.onPageSelected(position)
            }
        })
    }

    fun setData(data: List<PhotoVO>) {
        this.mDataList = data
        mAdapter.setList(data)
    }

    fun setCurrent(pos: Int, smoothScroll: Boolean = false) {
        findViewById<ViewPager2>(R.id.vp).setCurrentItem(pos, smoothScroll)
    }

    fun setPageChangeListener(listener: ViewPager2.OnPageChangeCallback) {
        mPageChangeCallback = listener
    }
}
