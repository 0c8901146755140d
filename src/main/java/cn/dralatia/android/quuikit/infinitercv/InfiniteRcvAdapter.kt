/*
 * Turns a horizontal RecyclerView into an endlessly wrapping pager that advances itself on a
 * timer. The Builder collects delegates, interval and page listener, then the private constructor
 * wires a LinearLayoutManager, a PagerSnapHelper and an OnScrollListenerImpl onto the view. The
 * view is scrolled to position 1 at start. update pads the list with one copy at each end. The
 * scroll listener jumps from those copies back to the real items and reports real page indices.
 * Scroll state events start the timer when idle and stop it on drag.
 */
package cn.dralatia.android.quuikit.infinitercv

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Only build() can create an adapter, and its init makes it the view's adapter.
 */
class InfiniteRcvAdapter private constructor(
    private val recyclerView: RecyclerView,
    private val manager: LinearLayoutManager,
    snapHelper: SnapHelper,
    private val bindMap: List<BindMap>,
    private val interval: Long,
    private val onPageChangeListener: ((Int) -> Unit)?
) : RecyclerView.Adapter<InfiniteRcvAdapter.VH>() {

  class Builder(val recyclerView: RecyclerView) {
    var onPageChangeListener: ((Int) -> Unit)? = null
      private set
    /**
     * Five seconds between automatic advances unless setInterval changes it.
     */
    var interval = 5000L
      private set
    val bindMap = mutableListOf<BindMap>()

    fun setInterval(interval: Long) = apply { this.interval = interval }
    fun setOnPageChangeListener(listener: (Int) -> Unit) =
        apply { this.onPageChangeListener = listener }

    /**
     * Each delegate's view type is its insertion index, so the first gets 0, the second 1, and so
     * on.
     */
    fun addDelegate(delegate: BaseDelegate): Builder {
      bindMap.add(BindMap(bindMap.size, delegate))
      return this
    }

    fun build() = InfiniteRcvAdapter(this)
  }

  data class BindMap(val type: Int, val delegate: BaseDelegate)

  private val differ = AsyncListDiffer(this, DiffItemCallbackImpl())
  private var realItemCount = 0
  private val items get() = differ.currentList
  private var disposable: Disposable? = null
  private val onStateChangeListener: (Int) -> Unit = {
    if (it == RecyclerView.SCROLL_STATE_IDLE) {
      autoScroll()
    } else if (it == RecyclerView.SCROLL_STATE_DRAGGING) {
      stopAutoScroll()
    }
  }

  init {
    recyclerView.layoutManager = manager
    recyclerView.adapter = this
    recyclerView.addOnScrollListener(
        OnScrollListenerImpl(this, manager, onPageChangeListener, onStateChangeListener)
    )
    snapHelper.attachToRecyclerView(recyclerView)
    // Posted so the jump to the first real item runs after the adapter and layout manager are
    // attached.
    recyclerView.post { scrollToPosition(1) }
  }

  private constructor(builder: Builder) : this(
      builder.recyclerView,
      LinearLayoutManager(builder.recyclerView.context, RecyclerView.HORIZONTAL, false),
      PagerSnapHelper(),
      builder.bindMap.toMutableList(),
      builder.interval,
      builder.onPageChangeListener
  )

  class VH(val containerView: View) : RecyclerView.ViewHolder(containerView) {

    // Caches findViewById results per id so rebinding a recycled holder avoids repeated lookups.
    private val views = SparseArray<View>()

    inline fun <T> bind(mapper: () -> T, block: VH.(T) -> Unit) {
      block(mapper())
    }

    fun <T : View> getView(id: Int): T {
      var view = views[id]
      if (view == null) {
        view = containerView.findViewById<View>(id)
        views.put(id, view)
      }
      // Unchecked cast: asking for the wrong view class fails only where the result is used.
      return view as T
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

  override fun getItemViewType(position: Int): Int {
    // Delegates are tried in the order they were added, so an earlier match wins. If none matches,
    // first throws NoSuchElementException.
    return bindMap.first { it.delegate.isForViewType(items, position) }.type
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
    return bindMap.first { it.type == viewType }.delegate.onCreateViewHolder(
        LayoutInflater.from(parent.context),
        parent
    )
  }

  override fun onBindViewHolder(holder: VH, position: Int) {
    onBindViewHolderInternal(holder, position, null)
  }

  override fun onBindViewHolder(
      holder: VH,
      position: Int,
      payloads: MutableList<Any>
  ) {
    onBindViewHolderInternal(holder, position, payloads)
  }

  /**
   * Both bind paths end here, and the delegate always gets a list, empty when there were no
   * payloads.
   */
  private fun onBindViewHolderInternal(holder: VH, position: Int, payloads: List<Any>?) {
    bindMap.first { it.delegate.isForViewType(items, position) }.apply {
      delegate.onBindViewHolder(
          items,
          holder,
          position,
          if (payloads.isNullOrEmpty()) mutableListOf() else payloads
      )
    }
  }

  fun update(newItems: List<ItemVO>) {
    // An empty list is ignored and the previous items stay shown.
    if (newItems.isEmpty()) return
    realItemCount = newItems.size
    // Pad with the last item in front and the first item at the end so scrolling wraps around.
    differ.submitList(
        listOf(newItems.last()) + newItems + listOf(newItems.first())
    )
  }

  fun autoScroll() {
    // Only starts a timer if none is running, so repeated idle events do not stack timers. Each
    // tick goes on to the page after the one shown, also when a drag moved it.
    if (disposable == null || disposable!!.isDisposed) {
      // The first tick comes one full interval after the call. Ticks are delivered on the main
      // thread because they scroll the view.
      disposable = Flowable.interval(interval, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { smoothScrollToPosition(manager.findFirstVisibleItemPosition() + 1) }
    }
  }

  private fun scrollToPosition(position: Int) {
    recyclerView.scrollToPosition(position)
  }

  private fun smoothScrollToPosition(position: Int) {
    recyclerView.smoothScrollToPosition(position)
  }

  fun stopAutoScroll() {
    // Leaves a disposed timer in place, and autoScroll's isDisposed check lets a later idle state
    // start a new one.
    disposable?.dispose()
  }
}
