package cn.dralatia.android.quuikit.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Creates and binds the load-more row that LoadMoreAdapter appends after the real items.
 */
abstract class BaseDelegate {

    abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, state: ILoadMore.State): View

    abstract fun onBindViewHolder(holder: LoadMoreAdapter.VH, state: ILoadMore.State)
}
