/*
 * Renders one confirm-button row in a SweetAdapter list. isForViewType claims items that are this
 * delegate's State, onCreateView inflates the row, and onBindHolder copies the State's title,
 * enabled flag and visibility onto the view. A click hands the bound State back to the caller's
 * onItemClick, so the owner of the adapter decides what confirming does.
 */
package cn.dralatia.filoink.evis_module.detail.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.ifShow
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R
import cn.dralatia.filoink.evis_module.category.CategoryType

class ConfirmDelegate(private val onItemClick: (State) -> Unit) : BaseDelegate() {

    override fun isForViewType(items: MutableList<out ItemVO>, position: Int): Boolean {
        // Each delegate nests its own State class, so this check and ItemDelegate's never claim
        // the same item.
        return items[position] is State
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.evidence_detail_delegate_confirm, parent, false)
    }

    override fun onBindHolder(items: MutableList<out ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: MutableList<out Any>) {
        // The cast relies on isForViewType having routed this position here; any other item type
        // would throw ClassCastException.
        holder.bind({ items[position] as State },
            { bind, data ->
                with(bind) {
                    setText(com.dralatia.gdzd.R.id.btn_confirm, data.title)
                    getView<View>(com.dralatia.gdzd.R.id.btn_confirm).apply {
                        // The listener is set again on every bind, capturing the current data, so
                        // a recycled row reports the item it now shows.
                        setOnClickListener {
                            onItemClick(data)
                        }
                    }
                    // When isEnabled is false the button takes no touch clicks, so onItemClick
                    // does not fire even though a listener is set.
                    getView<View>(com.dralatia.gdzd.R.id.btn_confirm).isEnabled = data.isEnabled
                    containerView.ifShow {
                        data.ifShow
                    }
                }
            }
        )
    }

    /**
     * Defaults leave the button enabled and shown.
     */
    data class State(
        val id: String,
        val title: String,
        val type: CategoryType,
        val isEnabled: Boolean = true,
        val ifShow: Boolean = true
    ) : ItemVO
}
