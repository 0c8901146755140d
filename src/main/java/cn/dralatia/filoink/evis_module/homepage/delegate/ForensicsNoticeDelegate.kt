/*
 * Shows a single legal-notice text block in the homepage list: a ForensicsNoticeItem marks the
 * position, and the delegate fills the note view with a string resource.
 */
package cn.dralatia.filoink.evis_module.homepage.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntRange
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter.VH
import cn.dralatia.filoink.R
import com.blankj.utilcode.util.StringUtils

/**
 * 通知
 */
class ForensicsNoticeDelegate : BaseDelegate() {


    /**
     * note is never read in this file; the shown text comes from str, and data-class equality
     * compares only note.
     */
    data class ForensicsNoticeItem(
        val note: String = ""
    ) : ItemVO {
        /**
         * Looked up from resources on every access, so the text follows the current string
         * resource.
         */
        val str: CharSequence
            get() = StringUtils.getString(R.string.home_legal_notice)
    }


    override fun isForViewType(items: List<ItemVO>, @IntRange(from = 0) position: Int): Boolean {
        return items.get(position) is ForensicsNoticeItem
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.delegate_homepage_forensics_note, parent, false)
    }


    override fun onBindHolder(
        items: List<ItemVO>,
        holder: VH,
        @IntRange(from = 0) position: Int,
        payloads: List<Any>
    ) {

        // The cast holds only because isForViewType matched this position.
        val item = items.get(position) as ForensicsNoticeItem
        with(holder) {
            setText(R.id.tvForensicsNote, item.str)
        }
    }

}
