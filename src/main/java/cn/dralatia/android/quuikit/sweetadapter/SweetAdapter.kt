/*
 * Renders a list of ItemVO through delegates. Each delegate added with add gets a view type equal
 * to its position in bindMap. For every position, the first delegate whose isForViewType accepts
 * it creates and binds the holder. Lists pushed through update are diffed by AsyncListDiffer,
 * which reports the changes to this adapter. Add every delegate and call initialize before
 * updating, because initialize attaches the layout manager and the adapter. VH caches child
 * lookups and offers chained setters for binding.
 */
package cn.dralatia.android.quuikit.sweetadapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import cn.dralatia.android.quuikit.dp2px
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.android.quuikit.sweetadapter.buildin.Divider
import cn.dralatia.android.quuikit.sweetadapter.buildin.Space

class SweetAdapter(
    private val recyclerView: RecyclerView,
    private val manager: RecyclerView.LayoutManager
) : RecyclerView.Adapter<SweetAdapter.VH>() {

    /**
     * Holds the shown list; every read of the items goes through its currentList.
     */
    private val differ: AsyncListDiffer<ItemVO> = AsyncListDiffer(this, DiffItemCallbackImpl())

    private fun getItems() = differ.currentList

    private data class BindMap(val type: Int, val delegate: BaseDelegate)

    // The view type of each delegate is its index in this list.
    private val bindMap: MutableList<BindMap> = mutableListOf(
        BindMap(0, Divider()),
        BindMap(1, Space())
    )

    /**
     * Divider and Space are checked before added delegates, so they win when both accept a
     * position. first throws NoSuchElementException if no delegate accepts it.
     */
    override fun getItemViewType(position: Int) = bindMap.first { it.delegate.isForViewType(getItems(), position) }.type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binder = bindMap.first { it.type == viewType }.delegate
        val holder = VH(binder.onCreateView(LayoutInflater.from(parent.context), parent))
        binder.onCreateHolder(holder, getItems())
        return holder
    }

    override fun getItemCount(): Int {
        return getItems().size
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        onBindViewHolderInternal(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolderInternal(holder, position, null)
    }

    private fun onBindViewHolderInternal(holder: VH, position: Int, payloads: List<Any>?) {
        // Searches the delegates again instead of using holder.itemViewType, so it relies on the
        // same first-match order as getItemViewType. Null and empty payloads both reach the
        // delegate as an empty list.
        bindMap.first { it.delegate.isForViewType(getItems(), position) }.delegate.onBindHolder(
            getItems(),
            holder,
            position,
            payloads?.takeIf { it.isNotEmpty() }?.toList() ?: emptyList()
        )
    }

    fun add(delegate: BaseDelegate): SweetAdapter {
        // The type is the current size, so the first added delegate gets 2, after Divider 0 and
        // Space 1.
        bindMap.add(BindMap(bindMap.size, delegate))
        return this
    }

    fun initialize(): SweetAdapter {
        recyclerView.layoutManager = manager
        recyclerView.adapter = this
        return this
    }

    fun update(newItems: List<ItemVO>) {
        differ.submitList(newItems)
    }

    class VH(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        // Child views already looked up, keyed by id.
        private val views = SparseArray<View>()

        /**
         * Converts a number to pixels with this holder's context. Fractions are truncated first,
         * so 1.5.dp equals 1.dp.
         */
        val Number.dp: Int
            get() = dp2px(containerView.context, this.toInt())

        @Suppress("UNCHECKED_CAST")
        fun <T : View> getView(@IdRes id: Int): T {
            // The first lookup for an id walks the view tree. Later lookups come from the cache,
            // which lasts as long as this holder.
            var child = views[id]
            if (child == null) {
                child = containerView.findViewById(id)
                views.put(id, child)
            }
            return child as T
        }

        /**
         * mapper runs once per call, and its value goes to binder with the holder as receiver.
         */
        fun <T> bind(mapper: () -> T, binder: VH.(T) -> Unit) {
            binder(mapper())
        }

        /**
         * The same as bind above for a block that takes the holder as its first parameter.
         */
        fun <T> bind(mapper: () -> T, binder: Binder<T>) {
            binder.bind(this, mapper())
        }

        fun interface Binder<T> {
            fun bind(holder: VH, item: T)
        }

        fun setText(@IdRes id: Int, text: CharSequence): VH {
            getView<TextView>(id).text = text
            return this
        }

        fun setChildVisibility(@IdRes id: Int, isShow: Boolean): VH {
            getView<View>(id).ifShow { isShow }
            return this
        }

        fun setImageResource(@IdRes id: Int, @DrawableRes resId: Int): VH {
            getView<ImageView>(id).setImageResource(resId)
            return this
        }

        /**
         * Fails unless the item view's layout params are RecyclerView.LayoutParams.
         */
        fun layoutParams(action: RecyclerView.LayoutParams.() -> Unit): VH {
            (containerView.layoutParams as RecyclerView.LayoutParams).action()
            return this
        }

        fun ifShow(@IdRes id: Int, predicate: () -> Boolean): VH {
            // GONE, not INVISIBLE, so a hidden child takes no space.
            getView<View>(id).visibility = if (predicate()) View.VISIBLE else View.GONE
            return this
        }

    }
}
