/*
 * Wraps a RecyclerView's existing adapter in a LoadMoreAdapter that adds a footer drawn by the
 * delegate. It also adds a scroll listener that calls onLoadMore when the bottom is reached.
 * Callers report progress through setState, which both gates that callback and redraws the footer.
 */
package cn.dralatia.android.quuikit.loadmore

import androidx.recyclerview.widget.RecyclerView

class LoadMore private constructor(
    recyclerView: RecyclerView,
    private val delegate: BaseDelegate,
    private val onLoadMore: (() -> Unit)?
) : ILoadMore {
    class Builder(
        val recyclerView: RecyclerView
    ) {
        var onLoadMore: (() -> Unit)? = null
            private set
        var delegate: BaseDelegate = BuildInDelegate()

        fun loadMore(block: () -> Unit) = apply { this.onLoadMore = block }
        fun addDelegate(delegate: BaseDelegate) = apply { this.delegate = delegate }
        fun build(): LoadMore {
            return LoadMore(this)
        }
    }

    private val realAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> =
        recyclerView.adapter!! as RecyclerView.Adapter<RecyclerView.ViewHolder>
    private val loadMoreAdapter: LoadMoreAdapter = LoadMoreAdapter(realAdapter)
    /**
     * Starts idle with more data, so the first bottom event can trigger loading.
     */
    private var state: ILoadMore.State = ILoadMore.State.SUCCEED(true)
    private val onBottomListener: OnBottomListener =
        OnBottomListener(recyclerView.layoutManager) {
            // The callback fires only when the list is neither failed nor loading and has more
            // data; FAILED blocks it until setState replaces the state.
            if (state.failed.not() && state.loading.not() && state.hasMore) {
                onLoadMore?.invoke()
            }
        }

    private constructor(builder: Builder) : this(
        builder.recyclerView,
        builder.delegate,
        builder.onLoadMore
    )

    override fun setState(state: ILoadMore.State) {
        this.state = state
        // The footer list always holds exactly one item, the latest state.
        loadMoreAdapter.update(listOf(state))
    }


    init {
        recyclerView.addOnScrollListener(onBottomListener)
        realAdapter.registerAdapterDataObserver(AdapterDataObserverImpl(loadMoreAdapter, realAdapter))
        // Runs after the property initializers, so realAdapter has already captured the original
        // adapter before it is replaced by the wrapper.
        recyclerView.adapter = loadMoreAdapter.addDelegate(delegate)
    }
}
