/*
 * Builds the new-version prompt as a rounded white card shown through CustomDialog. Callers only
 * use showDialog: it creates the view, has render fill in the message and set the ignore button,
 * wires both buttons to the caller's callbacks and ties cancelability to isForce, so a forced
 * update leaves only the update button.
 */
package cn.dralatia.filoink.biz.update

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.filoink.R
import com.blankj.utilcode.util.ConvertUtils
import com.kongzue.dialog.v3.CustomDialog
import com.qmuiteam.qmui.layout.QMUIFrameLayout

/**
 * 新版本提示：展示更新说明，可忽略此版本或立即更新；强制更新时不能忽略，也不能取消
 */
class UpdateDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    QMUIFrameLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.view_dialog_app_update, this)
        // The corner radius is given in pixels, so 10dp is converted first.
        setRadius(ConvertUtils.dp2px(10f))
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Only sets the text and the ignore button; cancelability is set by showDialog.
     */
    fun render(message: String, isForce: Boolean) {
        findViewById<TextView>(R.id.tv_update_message).text = message
        findViewById<View>(R.id.btn_update_ignore).ifShow { !isForce }
    }

    companion object {
        fun showDialog(
            act: AppCompatActivity,
            message: String,
            isForce: Boolean,
            onIgnore: () -> Unit,
            onUpdate: () -> Unit
        ) {
            // The callback's view parameter is typed as a plain View, hence the cast before render
            // and findViewById.
            CustomDialog
                .build(act, UpdateDialogView(act)) { dialog, view ->
                    view as UpdateDialogView
                    view.render(message, isForce)
                    // Either button closes the dialog before its callback runs.
                    view.findViewById<View>(R.id.btn_update_ignore).setOnClickListener {
                        dialog.doDismiss()
                        onIgnore()
                    }
                    view.findViewById<View>(R.id.btn_update_sure).setOnClickListener {
                        dialog.doDismiss()
                        onUpdate()
                    }
                }
                .setCancelable(!isForce)
                .setCustomLayoutParams(
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        // 40dp on each side keeps the card off the screen edges while it fills the
                        // remaining width.
                        marginStart = ConvertUtils.dp2px(40f)
                        marginEnd = ConvertUtils.dp2px(40f)
                    }
                )
                .show()
        }
    }
}
