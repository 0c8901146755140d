/*
 * Binds SelectorTypeVO rows to Selector views and forwards taps to the callback given in the
 * constructor. Binding shows the item's title, content and placeholder. It then sets a click
 * handler that passes the bound item out, so the caller decides how to pick a value and update the
 * list.
 */
package cn.dralatia.filoink.account_module.auth.company.submit.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.account_module.auth.company.submit.vo.BaseFormItem
import cn.dralatia.filoink.account_module.auth.company.submit.vo.SelectorTypeVO
import cn.dralatia.filoink.account_module.auth.component.Selector
import cn.dralatia.filoink.extensions.getMarginLayoutParams

class SelectorDelegate(private val onSelectorClick: (BaseFormItem) -> Unit) : BaseDelegate() {
    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean {
        return items[position] is SelectorTypeVO
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return Selector(parent.context).apply {
            layoutParams = getMarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        val vo = items[position] as SelectorTypeVO
        (holder.itemView as Selector).apply {
            render(vo.title, vo.content, vo.placeholder)
            // The handler is set again on every bind, so a recycled view reports the item now at
            // its position and not the one it showed before.
            onItemClick {
                onSelectorClick(vo)
            }
        }
    }
}
