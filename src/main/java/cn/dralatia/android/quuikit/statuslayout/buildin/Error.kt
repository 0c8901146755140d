/*
 * Delegate for Error.State: it inflates the shared status layout and sets image and title. It
 * shows a retry label, and a tap on that label calls the onRetry given to the constructor.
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
 * Error placeholder...
 */
class Error(private val onRetry: () -> Unit) : BaseDelegate() {

    /**
     * Both fields have defaults, so State() shows the default error picture and text.
     */
    class State(
            val img: Int = R.drawable.pic_emptypage2,
            val text: String = "加载出错"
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
            status as State
        }) { s ->
            setImageResource(R.id.iv_img, s.img)
            setText(R.id.tv_title, s.text)
            setText(R.id.tv_retry, "重新加载")
            // Shown explicitly because Empty and Loading binds hide the label on the same reused
            // view.
            ifShow(R.id.tv_retry) { true }
            // Setting the listener on every bind replaces any earlier one, so one tap calls
            // onRetry once.
            holder.getView<View>(R.id.tv_retry).setOnClickListener {
                onRetry.invoke()
            }
        }
    }
}
