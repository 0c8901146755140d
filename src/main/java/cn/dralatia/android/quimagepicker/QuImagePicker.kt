/*
 * Picker facade built through Builder. On construction it finds or adds a ProxyFragment under a
 * fixed tag in the source's fragment manager. It then routes each goForResult call to the proxy's
 * camera or gallery start method, passing the configured MIME types only for the gallery.
 */
package cn.dralatia.android.quimagepicker

import android.net.Uri
import io.reactivex.Observable

class QuImagePicker private constructor(private val source: Source,
        private val mimeType: List<String>) : IImagePicker {

    class Builder(val source: Source) {
        var mimeType = listOf("image/*")
            private set

        fun setMimeType(mimeType: List<String>) : Builder {
            this.mimeType = mimeType
            return this
        }

        fun build() : QuImagePicker {
            return QuImagePicker(this)
        }
    }

    companion object {
        private const val PROXY_TAG = "ContentValues"
    }

    private val proxy : Proxy = createProxy()

    private constructor(builder: Builder) : this(builder.source, builder.mimeType)

    private fun createProxy() : Proxy {
        val fragmentManager = source.getFragmentManager()
        // Reusing the tagged fragment keeps one proxy per fragment manager; commitNow attaches it
        // synchronously, so it is added before goForResult runs.
        return ((fragmentManager.findFragmentByTag(PROXY_TAG) as? ProxyFragment)
            ?: ProxyFragment()).also {
            if (!it.isAdded)
                fragmentManager.beginTransaction()
                    .add(it, PROXY_TAG)
                    .commitNow()
        }
    }

    override fun goForResult(mediaType: MediaType): Observable<Uri> =
        when (mediaType) {
            is MediaType.Camera -> proxy.startCameraForResult(mediaType)
            is MediaType.FrontCamera -> proxy.startCameraForResult(mediaType)
            is MediaType.Gallery -> proxy.startGalleryForResult(mediaType, mimeType)
        }
}
