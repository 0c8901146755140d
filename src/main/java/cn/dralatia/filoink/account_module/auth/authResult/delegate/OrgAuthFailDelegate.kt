/*
 * Renders one failure row in a SweetAdapter list. The adapter routes a position here when its item
 * is a State, inflates the failure layout and then binds it. Binding shows a fixed title and image
 * together with the State's message behind a fixed label, and makes the return button call the
 * callback given at construction.
 */
package cn.dralatia.filoink.account_module.auth.authResult.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.faceDetect.view.AuthStatusView
import com.ruffian.library.widget.RTextView

/**
 * The delegate keeps onBackClick for its whole life and calls it on each tap of the return button.
 */
class OrgAuthFailDelegate(private val onBackClick: () -> Unit) : BaseDelegate() {
    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean =
        items[position] is State

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(R.layout.view_auth_result_org_auth_fail, parent, false)

    override fun onBindHolder(
        items: List<ItemVO>,
        holder: SweetAdapter.VH,
        position: Int,
        payloads: List<Any>
    ) {
        // The cast in the first lambda holds only because isForViewType sends this delegate
        // positions that hold a State.
        holder.bind(
            { items[position] as State },
            { vh, data ->
                val failedMsg = "失败原因：${data.authFailedMsg}"
                vh.getView<AuthStatusView>(com.dralatia.gdzd.R.id.authStatusView)
                    .render("很抱歉，打款失败！", R.drawable.pic_payment_fail, failedMsg)

                // setOnClickListener replaces any earlier listener, so rebinding a recycled view
                // never stacks clicks.
                vh.getView<RTextView>(R.id.returnPreviousBtn)
                    .setOnClickListener { onBackClick() }
            }
        )
    }

    data class State(val authFailedMsg: String) : ItemVO {
        /**
         * Both checks use data-class equality on authFailedMsg, so a changed message counts as a
         * different item, not an updated one.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean = this == oldItem
        override fun areContentsTheSame(oldItem: ItemVO): Boolean = this == oldItem
    }
}
