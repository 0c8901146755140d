/*
 * Shows a black, full-screen gallery of photo paths that arrive as one JSON string through the
 * router, opened at a chosen page. route packs the selected index and the stringified list into
 * the request. initWidget reads both extras back, turns each path into a gallery item and keeps
 * the app bar title in step with the visible page.
 */
package cn.dralatia.filoink.evis_module.photo.preview

import android.graphics.Color

import androidx.viewpager2.widget.ViewPager2

import cn.dralatia.android.qurouter.IRouter
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.utillib.stringify
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.widget.gallery.PhotoGalleryView
import cn.dralatia.filoink.widget.gallery.PhotoVO

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PhotoPreviewActivity : BaseActivity() {
    override fun getLayoutRes() =
        R.layout.activity_photo_preview_pager

    override fun initWidget() {
        findViewById<FLAppBar>(R.id.app_bar).setBGColor(Color.BLACK)
        findViewById<FLAppBar>(R.id.app_bar).setState(
            IAppbar.State(
                Icons.ARROW_LEFT.copy(
                    color = Color.WHITE
                )
            )
        )
        findViewById<FLAppBar>(R.id.app_bar).onBack {
            finish()
        }

        // When the extra is absent, the gallery opens on the first page.
        val selPosition = intent.getIntExtra(ARG_SEL_POS, 0)

        val pathListString: String? = intent.getStringExtra(ARG_PATH_LIST)

        var pathList = arrayListOf<String>()

        // A missing extra is parsed as an empty list. A malformed string is caught by runCatching,
        // so pathList stays empty and the gallery shows no pages.
        runCatching {
            pathList.addAll(
                Gson().fromJson(
                    pathListString ?: "[]",
                    object : TypeToken<MutableList<String>>() {}.type
                ) ?: mutableListOf()
            )
        }

        val voList = pathList.map { PhotoVO(url = it) }

        findViewById<PhotoGalleryView>(R.id.galleryView).setPageChangeListener(
            object : ViewPager2.OnPageChangeCallback() {
                // The title counts from one: position 0 of 3 photos reads 1/3.
                override fun onPageSelected(position: Int) {
                    findViewById<FLAppBar>(R.id.app_bar).setTitle(
                        "证据预览（${position + 1}/${voList.size}）", Color.WHITE
                    )
                }
            })
        findViewById<PhotoGalleryView>(R.id.galleryView).setData(voList)
        // This runs after setData, so the selected index can refer to a page that already exists.
        findViewById<PhotoGalleryView>(R.id.galleryView).setCurrent(selPosition, false)
    }

    companion object {
        const val PATH = "/photo/preview"
        const val ARG_SEL_POS = "ARG_SEL_POS"
        const val ARG_PATH_LIST = "ARG_PATH_LIST"

        fun route(selectPos: Int = 0, pathList: List<String>): IRouter {
            return Router.getInstance().build(PATH)
                .with(ARG_SEL_POS, selectPos)
                .with(ARG_PATH_LIST, pathList.stringify())
        }
    }
}
