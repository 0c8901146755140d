/*
 * Supplies one tab type to the quuikit tab layout. onCreateView inflates evidence_tab for each
 * tab, and onBindHolder casts the bound TabVO to State and writes its title into tv_title.
 */
package cn.dralatia.filoink.evis_module.evis

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.tablayout.BaseDelegate
import cn.dralatia.android.quuikit.tablayout.TabLayoutAdapter
import cn.dralatia.android.quuikit.tablayout.TabVO
import cn.dralatia.filoink.R

class TabDelegate : BaseDelegate() {
    data class State(val title: String) : TabVO

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, item: TabVO): View {
        return inflater.inflate(R.layout.evidence_tab, parent, false)
    }

    override fun onBindHolder(holder: TabLayoutAdapter.VH, data: TabVO) {
        // Any TabVO that is not a State fails this cast.
        holder.bind({ data as State }) { item ->
            setText(com.dralatia.gdzd.R.id.tv_title, item.title)
        }
    }
}
