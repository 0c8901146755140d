package cn.dralatia.android.qufilepicker

import android.net.Uri
import io.reactivex.Observable

/**
 * Bridges the picker and the system document UI.
 */
internal interface Proxy {
    fun startDocumentForResult(mimeType: List<String>): Observable<Uri>
}
