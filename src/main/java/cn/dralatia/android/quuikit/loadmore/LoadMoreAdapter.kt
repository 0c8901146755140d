/*
 * Wraps another RecyclerView adapter and appends rows for load-more states after its items.
 * Positions below the wrapped adapter's count, and their view types, holders, binding and
 * recycling, go to that adapter. Later positions use the single delegate from addDelegate, under
 * view type Int.MAX_VALUE. addDelegate must run before RecyclerView asks for anything, since every
 * callback reads bindMap.first(), which throws on an empty list. update swaps the states and
 * redraws everything.
 */
package cn.dralatia.android.quuikit.loadmore

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class LoadMoreAdapter(
    private val realAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<ILoadMore.State> = listOf()
    private val bindMap: MutableList<BindMap> = mutableListOf()

    override fun getItemViewType(position: Int): Int {
        return if (position >= realAdapter.itemCount) {
            // Example: with 10 wrapped items and one state, the count is 11, and position 10 gets
            // Int.MAX_VALUE.
            bindMap.first().viewType
        } else {
            realAdapter.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val (current, delegate) = bindMap.first()
        // Any wrapped view type equal to Int.MAX_VALUE would be created here by the delegate
        // instead.
        return if (viewType == current) {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Every load-more row is built from the first state, whatever the position.
            val view = delegate.onCreateView(layoutInflater, parent, items.first())
            VH(view)
        } else {
            realAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    // Load-more rows are only appended once the wrapped adapter has content.
    override fun getItemCount(): Int {
        return if (realAdapter.itemCount > 0) {
            realAdapter.itemCount + items.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolderInternal(holder, position, null)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBindViewHolderInternal(holder, position, payloads)
    }

    private fun onBindViewHolderInternal(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>?
    ) {
        val (current, delegate) = bindMap.first()
        if (holder.itemViewType == current) {
            // The cast holds because onCreateViewHolder returns VH for this view type.
            delegate.onBindViewHolder(holder as VH, items.first())
        } else {
            // A null payload list becomes empty, which RecyclerView treats as a full bind.
            realAdapter.onBindViewHolder(holder, position, payloads ?: listOf())
        }
    }

    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(hasStableIds)
        realAdapter.setHasStableIds(hasStableIds)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val (current) = bindMap.first()
        if (holder.itemViewType == current) {
            // Load-more holders never reach the wrapped adapter's recycling hook.
            super.onViewRecycled(holder)
        } else {
            realAdapter.onViewRecycled(holder)
        }
    }

    fun update(newItems: List<ILoadMore.State>) {
        items = newItems
        // A full refresh, so rows of the wrapped adapter rebind as well.
        notifyDataSetChanged()
    }

    data class BindMap(
        val viewType: Int,
        val delegate: BaseDelegate
    )

    fun addDelegate(delegate: BaseDelegate): LoadMoreAdapter {
        if (bindMap.isNotEmpty()) {
            // A second call throws IllegalStateException and keeps the first delegate.
            error("only support single delegate")
        }
        bindMap += BindMap(Int.MAX_VALUE, delegate)
        return this
    }

    class VH(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        private val views = SparseArray<View>()

        /**
         * Runs the block with this holder as receiver, so it can call setText and the other
         * helpers directly.
         */
        fun bind(state: ILoadMore.State, block: VH.(ILoadMore.State) -> Unit) {
            block.invoke(this, state)
        }

        // Looks up a child view once and caches it by id.
        fun <T : View> getView(id: Int): T {
            var v = views.get(id)
            if (v == null) {
                v = containerView.findViewById(id)
                views.put(id, v)
            }
            return v as T
        }

        /**
         * Returns the holder so calls can be chained.
         */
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
