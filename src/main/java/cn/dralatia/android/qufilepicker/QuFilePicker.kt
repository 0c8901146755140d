package cn.dralatia.android.qufilepicker

import android.net.Uri
import io.reactivex.Observable

const val TAG = "QuFilePicker"

/**
 * Opens the system document picker for the given mime types.
 */
class QuFilePicker private constructor(private val source: Source, private val mimeType: List<String>) :
    IFilePicker {

    private constructor(builder: Builder) : this(builder.source, builder.mimeType)

    /**
     * Built in the constructor, so building a picker adds the fragment right away through
     * commitNow.
     */
    private val proxy: Proxy = createProxy()

    /**
     * Emits the [Uri] of the document picked by the user.
     *
     * @see ProxyFragment.startDocumentForResult
     */
    override fun goForResult(): Observable<Uri> = proxy.startDocumentForResult(mimeType)

    private fun createProxy(): Proxy {
        val fm = source.fragmentManager
        // this should be solely just one fragment for the source;
        // even when it is recreated from an old FragmentManager,
        // it can be returned.
        return (fm.findFragmentByTag(TAG) as? ProxyFragment ?: ProxyFragment()).apply {
            // Skips the transaction when the fragment is already added, so the tag never holds two
            // proxies.
            if (!isAdded) {
                fm.beginTransaction().add(this, TAG).commitNow()
            }
        }
    }

    class Builder(val source: Source) {

        /**
         * Used when setMimeType is never called: any image, or mp4 video.
         */
        var mimeType: List<String> = listOf("image/*", "video/mp4")
            private set

        fun setMimeType(mimeType: List<String>): Builder =
            this.also { it.mimeType = mimeType }

        fun build(): QuFilePicker = QuFilePicker(this)
    }
}
