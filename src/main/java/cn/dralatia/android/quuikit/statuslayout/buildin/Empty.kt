/*
 * Delegate for Empty.State: it inflates the shared status layout and sets image and title from the
 * state. It always hides the retry label and shows the root only when retry is true.
 */
package cn.dralatia.android.quuikit.statuslayout.buildin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.statuslayout.BaseDelegate
import cn.dralatia.android.quuikit.statuslayout.StatusAdapter
import cn.dralatia.android.quuikit.statuslayout.StatusVO

/**
 * Empty placeholder...
 */
class Empty() : BaseDelegate() {

    /**
     * img and text have defaults, but retry must be given.
     */
    class State(
            val img: Int = R.drawable.pic_emptypage1,
            val text: String = "没有数据啦",
            val retry: Boolean
    ) : StatusVO

    override fun isForViewType(status: StatusVO): Boolean {
        return status is State
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            parent: ViewGroup,
            position: Int
    ): View {
        return inflater.inflate(R.layout.uikit_status_layout, parent, false)
    }

    override fun onBindHolder(holder: StatusAdapter.VH, status: StatusVO) {
        holder.bind<State>({
            // The cast holds because the adapter picks this delegate only for items that are
            // State.
            status as State
        }) { s ->
            setImageResource(R.id.iv_img, s.img)
            setText(R.id.tv_title, s.text)
            // Hidden explicitly because views are reused, and an earlier Error bind may have shown
            // the label.
            ifShow(R.id.tv_retry) { false }
            // retry false hides the whole placeholder root.
            ifShow(R.id.root) { s.retry }
        }
    }
}
