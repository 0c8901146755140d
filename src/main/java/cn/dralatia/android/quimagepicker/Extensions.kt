/*
 * Entry points that wrap an activity or fragment in its Source and build a QuImagePicker for the
 * given MIME types.
 */
package cn.dralatia.android.quimagepicker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.imagePicker(mimeType: List<String>): QuImagePicker {
    return QuImagePicker.Builder(ActivitySource(this))
        .setMimeType(mimeType)
        .build()
}

fun Fragment.imagePicker(mimeType: List<String>): QuImagePicker {
    return QuImagePicker.Builder(FragmentSource(this))
        .setMimeType(mimeType)
        .build()
}

/**
 * Plain-function form for callers that write imagePicker(activity, mimeType).
 */
@JvmName("imagePickerOf")
fun imagePicker(activity: FragmentActivity, mimeType: List<String>): QuImagePicker =
    activity.imagePicker(mimeType)
