/*
 * Picker contract: goForResult takes the camera or gallery choice and emits the image's Uri.
 */
package cn.dralatia.android.quimagepicker

import android.net.Uri
import io.reactivex.Observable

interface IImagePicker {
    fun goForResult(mediaType: MediaType): Observable<Uri>
}
