/*
 * Renders one line of hint text as an adapter row. Any item of type State is claimed by this
 * delegate, and binding copies its content into the row's text view.
 */
package cn.dralatia.filoink.account_module.auth.startAuth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

/**
 * Named apart from the Data alias in ViewDelegate.kt: private typealiases of one package still
 * clash.
 */
private typealias TipData = TipDelegate.State
class TipDelegate : BaseDelegate() {
    /**
     * Holds only the text to show; as a data class, tips with equal text compare equal.
     */
    data class State(val content: String) : ItemVO
    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean = items[position] is State
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = inflater.inflate(R.layout.delegate_auth_tip, parent, false)
    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        // The item at this position is cast back to State before its text is set.
        holder.bind<TipData>({ items[position] as TipData }) { data ->
            setText(com.dralatia.gdzd.R.id.tv_content, data.content)
        }
    }
}
