/*
 * Adapter for a ViewPager2 that sends each position to the first registered delegate claiming it,
 * using that delegate's registration index as its view type. Items live in an AsyncListDiffer, so
 * update diffs the new list against the current one. Delegates and the page listener must be set
 * before initialize, which applies the orientation, registers the callback and attaches the
 * adapter.
 */
package cn.dralatia.android.quuikit.viewpager2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class ViewPager2Adapter(
    private val viewPager2: ViewPager2,
    private val orientation: Int
) : RecyclerView.Adapter<ViewPager2Holder>() {
    /**
     * Reads the differ's current list, which is empty until the first update.
     */
    private val items: List<ItemVO> get() = differ.currentList
    private val differ = AsyncListDiffer<ItemVO>(this, DiffItemCallbackImpl())
    private var onPageChangeListener: (OnPageChangeCallbackImpl.() -> Unit)? = null
    private val bindMap: MutableList<BindMap> = mutableListOf()

    /**
     * Throws NoSuchElementException if no delegate claims the position.
     */
    override fun getItemViewType(position: Int): Int =
        bindMap.first { it.delegate.isForViewType(items, position) }.type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPager2Holder {
        bindMap.first { it.type == viewType }.delegate.run {
            return ViewPager2Holder(onCreateView(LayoutInflater.from(parent.context), parent))
                .apply {
                    onHolderCreated(this, items)
                }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: ViewPager2Holder,
        position: Int,
        payloads: MutableList<Any>
    ) = onBindViewHolderInternal(holder, position, payloads)

    override fun onBindViewHolder(
        holder: ViewPager2Holder,
        position: Int
    ) = onBindViewHolderInternal(holder, position, null)

    /**
     * Both overloads end here. Null or empty payloads reach the delegate as an empty list.
     */
    private fun onBindViewHolderInternal(
        holder: ViewPager2Holder,
        position: Int,
        payloads: MutableList<Any>?
    ) = bindMap.first { it.delegate.isForViewType(items, position) }.delegate.onBindHolder(
        items,
        holder,
        position,
        payloads?.takeIf { it.isNotEmpty() }?.toList() ?: emptyList()
    )

    fun add(delegate: BaseDelegate) = apply {
        // The type is the registration index, so the first delegate gets 0 and the second 1. When
        // several delegates match, the earlier one wins.
        bindMap.add(BindMap(bindMap.size, delegate))
    }

    fun setOnPageChangeListener(action: (OnPageChangeCallbackImpl.() -> Unit)) = apply {
        onPageChangeListener = action
    }

    fun initialize() = apply {
        viewPager2.orientation = orientation
        viewPager2._registerOnPageChangeCallback(onPageChangeListener)
        viewPager2.adapter = this
    }

    fun update(newItems: List<ItemVO>) = differ.submitList(newItems)

    private data class BindMap(
        val type: Int,
        val delegate: BaseDelegate
    )
}
