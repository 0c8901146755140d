/*
 * Builds a Uri for a file to hand to another app: a FileProvider content Uri from API 24 on, a
 * plain file Uri below that, or null when the context or file is null.
 */
package cn.dralatia.android.quimagepicker

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

private val isNougat get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

private val Context.authority get() = "$packageName.fileprovider"

fun Context?.getUriFromFile(file: File?): Uri? {
    return when {
        this != null && file != null -> {
            if (isNougat) {
                FileProvider.getUriForFile(this, authority, file)
            } else {
                Uri.fromFile(file)
            }
        }
        else -> null
    }
}
