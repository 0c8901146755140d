/*
 * Shows a section header row in a SweetAdapter list. The delegate takes positions that hold a
 * State, inflates the section layout and, on bind, writes the State's title into the title view.
 */
package cn.dralatia.filoink.account_module.auth.authResult.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

class SectionDelegate : BaseDelegate() {
    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean =
        items[position] is State

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(R.layout.delegate_auth_result_section, parent, false)

    override fun onBindHolder(
        items: List<ItemVO>,
        holder: SweetAdapter.VH,
        position: Int,
        payloads: List<Any>
    ) {
        // The State cast is sound because isForViewType has already matched this position.
        holder.bind(
            { items[position] as State },
            { vh, data ->
                vh.setText(com.dralatia.gdzd.R.id.tv_title, data.title)
            }
        )
    }

    /**
     * State overrides neither areItemsTheSame nor areContentsTheSame, so list diffing relies on
     * ItemVO's own versions.
     */
    data class State(val title: String) : ItemVO
}
