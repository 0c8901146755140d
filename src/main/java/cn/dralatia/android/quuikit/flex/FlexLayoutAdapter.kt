/*
 * Adapts a list of ItemVO to child views of a QuFlexLayout. For each item it picks the first
 * registered BaseDelegate whose isForViewType accepts it, for both creating and binding. Add
 * delegates with addDelegate before initialize attaches the adapter, because attaching triggers a
 * render. update swaps the list and notifies observers so the layout re-renders.
 */
package cn.dralatia.android.quuikit.flex

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.dralatia.android.quuikit.QuUICachedAdapter

class FlexLayoutAdapter(
    private var items: List<ItemVO>,
    private val flexLayout: QuFlexLayout
) : QuUICachedAdapter<ItemVO>() {

    private val bindMap = mutableListOf<BaseDelegate>()

    override fun onCreateView(parent: ViewGroup, position: Int): View {
        // first throws NoSuchElementException when no delegate matches, and registration order
        // decides which delegate wins when several match.
        val delegate = bindMap.first { it.isForViewType(items[position]) }
        return delegate.onCreateView(
            LayoutInflater.from(parent.context),
            parent,
            items[position]
        ).also {
            // Each created view is handed once to its delegate, wrapped in a fresh VH.
            delegate.onCreateHolder(VH(it))
        }
    }

    override fun onBindView(view: View, data: ItemVO) {
        // A new VH is built on every bind, so its id-to-view cache starts empty each time.
        bindMap.first { it.isForViewType(data) }.onBindHolder(VH(view), data)
    }

    override fun itemCount(): Int {
        return items.size
    }

    fun addDelegate(delegate: BaseDelegate) = apply {
        bindMap.add(delegate)
    }

    fun initialize() {
        flexLayout.adapter = this
    }

    fun getItem(position: Int): ItemVO {
        return items[position]
    }

    fun update(items: List<ItemVO>) {
        this.items = items
        notifyDataSetChanged()
    }

    class VH(val containerView: View) {

        /**
         * Caches findViewById results by id so repeated lookups on the same holder skip the tree
         * search.
         */
        private val views = SparseArray<View>()

        /**
         * Calls mapper exactly once and passes its result, together with this holder, to block.
         */
        fun <T> bind(mapper: () -> T, block: (VH, T) -> Unit) {
            block(this, mapper())
        }

        @Suppress("UNCHECKED_CAST")
        fun <T : View> getView(id: Int): T {
            return (views[id] ?: containerView.findViewById<View>(id).also {
                views.put(id, it)
            }) as T
        }

        fun setText(id: Int, text: String): VH {
            getView<TextView>(id).text = text
            return this
        }

        fun setImageResource(id: Int, resId: Int): VH {
            getView<ImageView>(id).setImageResource(resId)
            return this
        }
    }
}
