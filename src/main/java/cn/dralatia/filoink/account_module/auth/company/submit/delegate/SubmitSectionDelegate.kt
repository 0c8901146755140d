/*
 * Renders SubmitSectionVO rows in a SweetAdapter list: the adapter asks isForViewType which
 * delegate owns a position, inflates this delegate's layout for those rows and binds the section
 * title into it.
 */
package cn.dralatia.filoink.account_module.auth.company.submit.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.company.submit.vo.SubmitSectionVO

/**
 * The heading between groups of the company form, e.g. "法人".
 */
class SubmitSectionDelegate : BaseDelegate() {
    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean =
        items[position] is SubmitSectionVO

    /**
     * The parent only supplies layout params here; passing false leaves attaching the view to the
     * caller.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(R.layout.delegate_auth_result_section, parent, false)

    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        // The cast holds only because isForViewType sent this position here.
        holder.setText(R.id.tv_title, (items[position] as SubmitSectionVO).sectionTitle)
    }
}
