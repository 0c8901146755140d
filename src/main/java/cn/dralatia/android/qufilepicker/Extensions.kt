/*
 * Shortcuts that build a QuFilePicker for an activity or fragment, with the given mime types
 * replacing the builder's default list.
 */
package cn.dralatia.android.qufilepicker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.filePicker(mimeType: List<String>): QuFilePicker =
    QuFilePicker.Builder(ActivitySource(this))
        .setMimeType(mimeType)
        .build()

fun Fragment.filePicker(mimeType: List<String>): QuFilePicker =
    QuFilePicker.Builder(FragmentSource(this))
        .setMimeType(mimeType)
        .build()
