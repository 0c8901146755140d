/*
 * Each builder wraps a FragmentManager in an FMSource, makes a new DialogFactory on it and returns
 * the dialog that factory creates. The activity forms pass supportFragmentManager and the fragment
 * form passes childFragmentManager. The top-level functions take the receiver as their first
 * argument and forward to the matching extension. The common-dialog path runs from the activity
 * extension, through the FragmentManager extension, to the factory.
 */
package cn.dralatia.android.quuikit.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.dralatia.android.quuikit.dialog.delegate.ListItemDelegate
import cn.dralatia.android.quuikit.dialog.source.FMSource

/**
 * One-line dialog factories. An Activity shows the dialog on its supportFragmentManager, a
 * Fragment on its childFragmentManager.
 */

fun FragmentActivity.createProgressDialog(title: CharSequence): QuDialogFragment {
    // A new factory is built on each call, so nothing is kept between dialogs.
    return DialogFactory(FMSource(supportFragmentManager)).createProgressDialog(title)
}

// distinct JVM name so it does not clash with the extension above
@JvmName("createProgressDialog_2")
fun createProgressDialog(activity: FragmentActivity, title: CharSequence): QuDialogFragment {
    // This only forwards to the extension above.
    return activity.createProgressDialog(title)
}

/**
 * richContent, when given, is shown instead of content. The trailing lambda is onConfirm.
 */
fun FragmentActivity.createCommonDialog(
    title: CharSequence,
    content: CharSequence = "",
    richContent: CharSequence? = null,
    onCancelClick: ((QuDialog) -> Unit)? = null,
    onConfirm: ((QuDialog) -> Unit)? = null
): QuDialogFragment {
    // This forwards to the FragmentManager form with the activity's supportFragmentManager.
    return supportFragmentManager.createCommonDialog(title, content, richContent, onCancelClick, onConfirm)
}

fun FragmentManager.createCommonDialog(
    title: CharSequence,
    content: CharSequence = "",
    richContent: CharSequence? = null,
    onCancelClick: ((QuDialog) -> Unit)? = null,
    onConfirm: ((QuDialog) -> Unit)? = null
): QuDialogFragment {
    // The factory receives a single body: any non-null richContent is used, otherwise content. For
    // example, content "a" with richContent null sends "a".
    return DialogFactory(FMSource(this)).createCommonDialog(title, richContent ?: content, onCancelClick, onConfirm)
}

/**
 * This form takes only one callback, so no cancel handler can be set here.
 */
fun createCommonDialog(
    activity: FragmentActivity,
    title: CharSequence,
    message: CharSequence,
    onConfirm: ((QuDialog) -> Unit)? = null
): QuDialogFragment {
    // message goes in as content; richContent and onCancelClick stay null.
    return activity.createCommonDialog(title, message, onConfirm = onConfirm)
}

fun FragmentManager.createAlertDialog(
    title: CharSequence,
    message: CharSequence,
    positiveText: String,
    listener: ((QuDialog) -> Unit)? = null
): QuDialogFragment {
    // listener may be null, which is also its default.
    return DialogFactory(FMSource(this)).createAlertDialog(title, message, positiveText, listener)
}

// distinct JVM name so it does not clash with the extension above
@JvmName("createAlertDialog_2")
fun createAlertDialog(
    fm: FragmentManager,
    title: CharSequence,
    message: CharSequence,
    positiveText: String,
    listener: ((QuDialog) -> Unit)? = null
): QuDialogFragment {
    // This only forwards to the FragmentManager extension.
    return fm.createAlertDialog(title, message, positiveText, listener)
}

fun FragmentActivity.createBottomSheetDialog(
    menus: List<String>,
    onItemClick: (ListItemDelegate.State) -> Unit
): QuDialogFragment {
    // The dialog is shown through the activity's supportFragmentManager.
    return DialogFactory(FMSource(supportFragmentManager)).createBottomSheetDialog(menus, onItemClick)
}

fun Fragment.createBottomSheetDialog(
    menus: List<String>,
    onItemClick: (ListItemDelegate.State) -> Unit
): QuDialogFragment {
    // The child manager ties the dialog fragment to this fragment.
    return DialogFactory(FMSource(childFragmentManager)).createBottomSheetDialog(menus, onItemClick)
}
