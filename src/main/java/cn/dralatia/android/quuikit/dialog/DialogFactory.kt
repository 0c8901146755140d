package cn.dralatia.android.quuikit.dialog

import android.view.Gravity
import android.view.WindowManager
import cn.dralatia.android.quuikit.dialog.delegate.AlertDelegate
import cn.dralatia.android.quuikit.dialog.delegate.AutoDismissAlertDelegate
import cn.dralatia.android.quuikit.dialog.delegate.BottomSheetDelegate
import cn.dralatia.android.quuikit.dialog.delegate.CommonDelegate
import cn.dralatia.android.quuikit.dialog.delegate.ListItemDelegate
import cn.dralatia.android.quuikit.dialog.delegate.LoadingDelegate
import cn.dralatia.android.quuikit.dialog.source.Source

/**
 * Builds the standard dialogs on the FragmentManager of the source. Each call returns a new,
 * not yet shown dialog.
 */
class DialogFactory(private val source: Source) {

    /**
     * Not cancelable and without dim; the caller hides it when the work is done.
     */
    fun createProgressDialog(title: CharSequence): QuDialogFragment {
        return QuDialogFragment.Builder(source.fragmentManager)
            .setTitle(title)
            .setDimAmount(0f)
            .addDelegate(LoadingDelegate())
            .create()
    }

    /**
     * Both buttons close the dialog before their callback runs; a null callback only closes it.
     */
    fun createCommonDialog(
        title: CharSequence,
        message: CharSequence,
        onCancelClick: ((QuDialog) -> Unit)? = null,
        onConfirm: ((QuDialog) -> Unit)? = null
    ): QuDialogFragment {
        return QuDialogFragment.Builder(source.fragmentManager)
            .setTitle(title)
            .setMessage(message)
            .setNegativeListener("取消", onCancelClick)
            .setPositiveListener("确认", onConfirm)
            .setDimAmount(0.65f)
            .addDelegate(CommonDelegate())
            .create()
    }

    fun createAlertDialog(
        title: CharSequence,
        message: CharSequence,
        positiveText: String,
        listener: ((QuDialog) -> Unit)? = null
    ): QuDialogFragment {
        return QuDialogFragment.Builder(source.fragmentManager)
            .setTitle(title)
            .setMessage(message)
            .setPositiveListener(positiveText, listener)
            .setDimAmount(0.65f)
            .addDelegate(AlertDelegate())
            .create()
    }

    /**
     * Like createAlertDialog, but the dialog closes by itself after five seconds.
     */
    fun createAutoDismissAlertDialog(
        title: CharSequence,
        message: CharSequence,
        positiveText: String,
        listener: ((QuDialog) -> Unit)? = null
    ): QuDialogFragment {
        return QuDialogFragment.Builder(source.fragmentManager)
            .setTitle(title)
            .setMessage(message)
            .setPositiveListener(positiveText, listener)
            .setDimAmount(0.65f)
            .addDelegate(AutoDismissAlertDelegate())
            .create()
    }

    /**
     * One row per menu text at the bottom of the screen; a tap closes the sheet, then passes on
     * the row.
     */
    fun createBottomSheetDialog(
        menus: List<String>,
        onItemClick: (ListItemDelegate.State) -> Unit
    ): QuDialogFragment {
        return QuDialogFragment.Builder(source.fragmentManager)
            .putExtras("items", ArrayList(menus.map { ListItemDelegate.State(it) }))
            .setGravity(Gravity.BOTTOM)
            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.65f)
            .addDelegate(BottomSheetDelegate(onItemClick))
            .create()
    }
}
