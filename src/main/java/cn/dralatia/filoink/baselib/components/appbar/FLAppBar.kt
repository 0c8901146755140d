/*
 * Implements a ConstraintLayout app bar that inflates its own layout and draws a back icon, a
 * title and a submit button from an IAppbar.State. Callers replace the whole state through
 * setState, and each assignment redraws every view. Back and submit clicks go to the callbacks
 * stored by onBack and onSubmit. setTitle and setSubmitTitleEnable write to the views without
 * updating the state, so the next setState replaces the title text and enabled flag they set.
 */
package cn.dralatia.filoink.baselib.components.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dralatia.android.quuikit.button.UITextView
import cn.dralatia.android.quuikit.iconfont.QuIconView
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.filoink.baselib.R
import kotlin.properties.Delegates

/**
 * 自定义App-Bar
 */
class FLAppBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IAppbar {
    init {
        View.inflate(context, R.layout.component_fl_app_bar, this)
    }

    private var onBack: (() -> Unit)? = null
    private var onSubmit: (() -> Unit)? = null
    /**
     * The observable delegate calls render after every assignment, even one equal to the current
     * state. The initial default State is never rendered until the first assignment.
     */
    private var curState: IAppbar.State by Delegates.observable(IAppbar.State()) { _, _, _ ->
        render()
    }

    val submitView: UITextView
        get() = findViewById(R.id.fl_app_bar_submit)
    val appBarState: IAppbar.State
        get() = curState

    /**
     * The click lambdas read onBack and onSubmit at click time, so callbacks registered later
     * still take effect.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<QuIconView>(R.id.fl_app_bar_back).setOnClickListener { onBack?.invoke() }
        findViewById<UITextView>(R.id.fl_app_bar_submit).setOnClickListener { onSubmit?.invoke() }
    }

    internal fun render() {
        // A null startIcon takes ifShow { false } and sets no icon. Otherwise the view gets ifShow
        // { true } and the icon.
        if (curState.startIcon == null) findViewById<QuIconView>(R.id.fl_app_bar_back).ifShow { false } else {
            findViewById<QuIconView>(R.id.fl_app_bar_back).ifShow { true }
            findViewById<QuIconView>(R.id.fl_app_bar_back).icon(curState.startIcon!!)
        }

        findViewById<TextView>(R.id.fl_app_bar_title).text = curState.title

        findViewById<UITextView>(R.id.fl_app_bar_submit).text = curState.submit
        findViewById<UITextView>(R.id.fl_app_bar_submit).isEnabled = curState.submitEnabled
        // The text color changes only when a color is given for the current enabled state. For
        // example, with submitEnabled=true and submitEnableTextColor=null, the button keeps
        // whatever color it had before.
        if (curState.submitEnabled && curState.submitEnableTextColor != null) findViewById<UITextView>(R.id.fl_app_bar_submit).setTextColor(
            curState.submitEnableTextColor!!
        )
        else if (!curState.submitEnabled && curState.submitDisableTextColor != null) findViewById<UITextView>(R.id.fl_app_bar_submit).setTextColor(
            curState.submitDisableTextColor!!
        )

    }


    override fun setState(state: IAppbar.State) {
        curState = state
    }

    override fun onBack(block: () -> Unit) {
        onBack = block
    }

    override fun onSubmit(block: () -> Unit) {
        onSubmit = block
    }

    /** 设置背景色 */
    fun setBGColor(color: Int) {
        findViewById<ConstraintLayout>(R.id.tbContainer).setBackgroundColor(color)
    }

    /** 设置标题 */
    fun setTitle(title: String?, titleColor: Int?) {
        title?.let {
            findViewById<TextView>(R.id.fl_app_bar_title).text = title
        }
        titleColor?.let {
            findViewById<TextView>(R.id.fl_app_bar_title).setTextColor(titleColor)
        }

    }

    /** 设置提交按钮是否可以点击 */
    fun setSubmitTitleEnable(enable: Boolean) {
        findViewById<UITextView>(R.id.fl_app_bar_submit).isEnabled = enable
        // The enable flag is not stored in curState, so a later setState puts back
        // curState.submitEnabled.
        if (enable && curState.submitEnableTextColor != null) findViewById<UITextView>(R.id.fl_app_bar_submit).setTextColor(
            curState.submitEnableTextColor!!
        )
        else if (!enable && curState.submitDisableTextColor != null) findViewById<UITextView>(R.id.fl_app_bar_submit).setTextColor(
            curState.submitDisableTextColor!!
        )
    }


}
