/*
 * A ConstraintLayout that inflates auth_view and shows an authentication badge made of an icon and
 * a coloured label. Callers pass a State through bindState, and the observable delegate redraws
 * the view on each assignment. The label first checks the global role in SpfDelight: a sub role
 * shows the team name, and any other role shows a label chosen from type and status.
 */
package cn.dralatia.filoink.account_module.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dralatia.android.quuikit.richtxt.QuSpan
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.constants.AuthStatus
import cn.dralatia.filoink.constants.AuthType

import kotlin.properties.Delegates

class AuthView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A showIcon of false leaves the icon's current image in place; it does not hide the icon.
     */
    data class State(
        val type: Int,
        val status: Int,
        val showIcon: Boolean = true,
        val teamName: String = ""
    )

    /**
     * render runs after every assignment, even when the new State equals the old one. The initial
     * value never triggers it, so the views keep their layout defaults until bindState is first
     * called.
     */
    private var state by Delegates.observable(State(AuthType.TYPE_NONE, AuthStatus.DEFAULT)) { _, _, _ ->
        render()
    }

    init {
        // Passing this as the root attaches the inflated children, so the findViewById calls in
        // render can find them.
        View.inflate(context, R.layout.auth_view, this)
    }

    fun bindState(state: State) {
        this.state = state
    }

    private fun render() {
        if (state.showIcon) {
            findViewById<ImageView>(R.id.fl_input_widget_icon).setImageResource(getIcon(state))
        }
        findViewById<TextView>(R.id.tv_txt).text = getTitle(state)
    }

    private fun getTitle(state: State): CharSequence {
        var span: CharSequence
        // The global sub-role flag is read at render time and overrides type and status
        // completely.
        if (SpfDelight.INSTANCE.state.roleState.isSub) {
            span = QuSpan.Builder().append("所属团队：${this.state.teamName}").setColor(Color.parseColor("#888888"))
                .create().richTxt()
        } else {
            span =
                when {
                    (state.type == AuthType.TYPE_PERSON && state.status == 2) -> {
                        QuSpan.Builder().append("个人认证").setColor(Color.parseColor("#25AB4C")).create().richTxt()
                    }
                    (state.type == AuthType.TYPE_COMPANY && state.status == 2) -> {
                        QuSpan.Builder().append("企业认证").setColor(Color.parseColor("#25AB4C")).create().richTxt()
                    }
                    else -> {
                        QuSpan.Builder().append("未认证").setColor(Color.parseColor("#888888")).create().richTxt()
                    }
                }
        }

        return span
    }

    private fun getIcon(state: State): Int {
        // The icon depends on status alone, so person and company both get pic_statuspage3 at
        // status 2.
        return if (state.status == 2) R.drawable.pic_statuspage3 else R.drawable.pic_statuspage4
    }
}
