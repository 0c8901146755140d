/*
 * ViewHolder with a chainable API over its root view. Child views are looked up by id once and
 * cached in a SparseArray, and setters return the holder.
 */
package cn.dralatia.android.quuikit.viewpager2

import android.content.res.Resources
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import cn.dralatia.android.quuikit.dp2px

class ViewPager2Holder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
    private val views = SparseArray<View>()
    /**
     * Truncates to Int before dp2px, so 1.5.dp equals 1.dp.
     */
    val Number.dp get() = containerView.context.dp2px(this.toInt())
    val resources: Resources get() = containerView.resources

    /**
     * The cast to T is unchecked, so a wrong type fails where the result is used.
     */
    fun <T : View> getView(@IdRes id: Int): T = (views[id] ?: run {
        containerView.findViewById<View>(id).apply { views.put(id, this) }
    }) as T

    fun <T> bind(mapper: () -> T, binder: ViewPager2Holder.(b: T) -> Unit) {
        mapper().run {
            binder(this)
        }
    }

    fun setText(@IdRes id: Int, text: CharSequence): ViewPager2Holder = apply {
        getView<TextView>(id).text = text
    }

    fun setImageResource(@IdRes id: Int, @DrawableRes img: Int): ViewPager2Holder = apply {
        getView<ImageView>(id).setImageResource(img)
    }

    fun layoutParams(action: (RecyclerView.LayoutParams.() -> Unit)): ViewPager2Holder = apply {
        // Throws if the root's layout params are not RecyclerView.LayoutParams.
        action(containerView.layoutParams as RecyclerView.LayoutParams)
    }

    fun ifShow(@IdRes id: Int, predicate: () -> Boolean): ViewPager2Holder = apply {
        // Uses GONE rather than INVISIBLE, so a hidden view frees its space.
        getView<View>(id).visibility = if (predicate()) View.VISIBLE else View.GONE
    }
}
