package cn.dralatia.android.quuikit.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

/**
 * Holds the view a delegate created and looks up its children by id.
 */
class DialogHolder(val containerView: View) {

    fun context(): Context = containerView.context

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getView(@IdRes id: Int): T {
        return containerView.findViewById<View>(id) as T
    }

    /**
     * A null text clears the view.
     */
    fun setText(@IdRes id: Int, text: CharSequence?): DialogHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setImageResource(@IdRes id: Int, @DrawableRes resId: Int): DialogHolder {
        getView<ImageView>(id).setImageResource(resId)
        return this
    }
}
