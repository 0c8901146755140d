/*
 * Renders a section heading row in a SweetAdapter list. The adapter asks isForViewType which items
 * this delegate owns, inflates the section layout for them, and binds the State's title into the
 * title text view.
 */
package cn.dralatia.filoink.evis_module.detail.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

class SectionDelegate : BaseDelegate() {
    /**
     * Claims a position only when its item is a State, so other delegates handle every other item
     * type.
     */
    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean {
        return items[position] is State
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.evidence_detail_delegate_section, parent, false)
    }

    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        holder.bind({ items[position] as State }) {
            setText(com.dralatia.gdzd.R.id.tv_title, it.title)
        }
    }

    data class State(val title: String) : ItemVO
}
