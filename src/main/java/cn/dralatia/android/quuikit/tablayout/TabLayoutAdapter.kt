/*
 * Supplies tab views for QuTabLayout from a list of TabVO through exactly one delegate, which
 * creates each view and binds it through a fresh VH. Setup is fluent: addDelegate and
 * addOnTabSelectedListener return the adapter, and initialize attaches it to the layout. If no
 * delegate has been added and the list is not empty, rendering fails because bindMap.first() has
 * no element.
 */
package cn.dralatia.android.quuikit.tablayout

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import cn.dralatia.android.quuikit.QuUICachedAdapter

class TabLayoutAdapter(private var items: List<TabVO>, private val tabLayout: QuTabLayout) :
    QuUICachedAdapter<TabVO>() {

    private val bindMap = mutableListOf<BaseDelegate>()

    override fun onCreateView(parent: ViewGroup, position: Int): View {
        val baseDelegate = bindMap.first()
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        val view = baseDelegate.onCreateView(layoutInflater, parent, items[position])
        // Each VH is new and thrown away afterwards, so its view lookup cache does not last, and
        // onBindView looks the views up again.
        baseDelegate.onCreateHolder(VH(view))
        return view
    }

    override fun onBindView(view: View, data: TabVO) {
        bindMap.first().onBindHolder(VH(view), data)
    }

    override fun itemCount(): Int {
        return items.size
    }

    fun addDelegate(delegate: BaseDelegate): TabLayoutAdapter {
        if (bindMap.isNotEmpty()) {
            // A second delegate is rejected with an IllegalStateException.
            error("only support single delegate")
        }
        bindMap.add(delegate)
        return this
    }

    fun addOnTabSelectedListener(init: OnTabSelectedListenerImpl.() -> Unit): TabLayoutAdapter {
        tabLayout._addOnTabSelectedListener(init)
        return this
    }

    fun initialize() {
        tabLayout.adapter = this
    }

    fun getItem(position: Int) = items[position]

    fun update(newItems: List<TabVO>) {
        // The list reference is kept, not copied, so later changes to the caller's list show up at
        // the next render.
        items = newItems
        notifyDataSetChanged()
    }

    class VH(val containerView: View) {
        private val views = SparseArray<View>()

        fun <T> bind(mapper: () -> T, block: VH.(T) -> Unit) {
            block(mapper())
        }

        @Suppress("UNCHECKED_CAST")
        fun <T : View> getView(@IdRes id: Int): T {
            // Each id's view is stored after the first lookup. Because the cast is unchecked, a
            // wrong T fails with a ClassCastException where the caller uses the view.
            return (views.get(id)
                ?: containerView.findViewById<View>(id).also { views.put(id, it) }) as T
        }

        fun setText(@IdRes id: Int, text: String): VH {
            getView<TextView>(id).text = text
            return this
        }

        fun setImageResource(@IdRes id: Int, @DrawableRes resId: Int): VH {
            getView<ImageView>(id).setImageResource(resId)
            return this
        }
    }

}
