/*
 * Default load-more footer: it inflates uikit_layout_loadmore and sets tv_title from the state,
 * checking failed first, then loading, then the end of data.
 */
package cn.dralatia.android.quuikit.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.R

class BuildInDelegate(

) : BaseDelegate() {
    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        state: ILoadMore.State
    ): View {
        return inflater.inflate(R.layout.uikit_layout_loadmore, parent, false)
    }

    override fun onBindViewHolder(
        holder: LoadMoreAdapter.VH,
        state: ILoadMore.State
    ) {
        // When hasMore is true and neither flag is set, no branch matches and the title text is
        // left unchanged.
        holder.bind(state, { item ->
            when {
                item.failed -> setText(R.id.tv_title, "加载出错，请重试")
                item.loading -> setText(R.id.tv_title, "加载中...")
                item.hasMore.not() -> setText(R.id.tv_title, "没有更多数据啦")
            }
        })
    }
}
