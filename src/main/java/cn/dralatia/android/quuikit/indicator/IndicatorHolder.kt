/*
 * Wraps one indicator item view so a delegate can reach its children by id, memoizing each
 * findViewById result in a SparseArray. The setters return the holder so calls can be chained.
 */
package cn.dralatia.android.quuikit.indicator

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

class IndicatorHolder(val containerView: View) {

    private val views = SparseArray<View>()

    fun <T> bind(mapper: () -> T, binder: IndicatorHolder.(T) -> Unit) {
        this.binder(mapper())
    }

    fun <T : View> getView(@IdRes id: Int): T {
        // A null lookup result is stored as well, but because the check is for null, the search
        // runs again on the next call.
        var child = views[id]
        if (child == null) {
            child = containerView.findViewById(id)
            views.put(id, child)
        }

        return child as T
    }

    fun setText(@IdRes id: Int, text: String): IndicatorHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setImageResource(@IdRes id: Int, @DrawableRes resId: Int): IndicatorHolder {
        getView<ImageView>(id).setImageResource(resId)
        return this
    }

}
