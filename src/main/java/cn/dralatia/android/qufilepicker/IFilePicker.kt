/*
 * Picker contract: goForResult returns an Observable of the picked file's Uri.
 */
package cn.dralatia.android.qufilepicker

import android.net.Uri
import io.reactivex.Observable

interface IFilePicker {
    fun goForResult(): Observable<Uri>
}
