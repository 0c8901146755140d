/*
 * Wraps a caller-supplied view in a kongzue CustomDialog, but only for an AppCompatActivity
 * context; any other or null context returns null and shows nothing. Both helpers configure the
 * builder, then show the dialog at once unless showNow is false, which leaves the returned dialog
 * for the caller to show.
 */
package cn.dralatia.filoink.splash.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ConvertUtils
import com.kongzue.dialog.util.BaseDialog.ALIGN
import com.kongzue.dialog.v3.CustomDialog

/**
 * @param cancelable true点返回键或者点击意外区域都能关闭dialog。false，点返回键和点击意外区域都不能关闭dialog，但是可以通过dialog提供的退出方法让dialog消失。
 */
fun showCustomDialog(
    ctx: Context?,
    dialogView: View,
    showNow: Boolean = true,
    align: ALIGN = ALIGN.DEFAULT,
    width: Int = MATCH_PARENT,
    height: Int = WRAP_CONTENT,
    onBindView: CustomDialog.OnBindView? = null,
    cancelable: Boolean = true,
    marginStart: Int = ConvertUtils.dp2px(20f),
    marginEnd: Int = ConvertUtils.dp2px(20f),
    marginBottom: Int = 0,
    marginTop: Int = 0
): CustomDialog? {
    if (ctx is AppCompatActivity) {
        // Margins are in pixels. The 20dp start and end defaults are converted when the call is
        // made, so a caller passing its own values must convert from dp first.
        val layoutParams = RelativeLayout.LayoutParams(width, height).apply {
            this.bottomMargin = marginBottom
            this.leftMargin = marginStart
            this.rightMargin = marginEnd
            this.topMargin = marginTop
        }
        return CustomDialog.build(ctx, dialogView, onBindView)
            .setCancelable(cancelable)
            .setAlign(align)
            .setCustomLayoutParams(layoutParams).run {
                if (showNow) show()
                this
            }
    }
    return null
}


/**
 * This is the bottom-anchored variant: alignment is always BOTTOM, and when lp is null the
 * library's own layout params are kept instead of the full-width params built above.
 */
fun showBottomCustomDialog(
    ctx: Context?,
    customView: View,
    lp: RelativeLayout.LayoutParams? = null,
    showNow: Boolean = true,
    cancelable: Boolean = true,
    onBindView: CustomDialog.OnBindView? = null
): CustomDialog? {
    if (ctx is AppCompatActivity) {
        return CustomDialog.build(ctx, customView, onBindView)
            .setCancelable(cancelable)
            .run {
                if (null != lp) setCustomLayoutParams(lp)
                setAlign(ALIGN.BOTTOM).run {
                    if (showNow) show()
                    this
                }
            }
    }
    return null
}
