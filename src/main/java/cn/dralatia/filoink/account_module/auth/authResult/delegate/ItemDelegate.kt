/*
 * Draws an ItemDelegate.State as a label and value row in a SweetAdapter list, with a bottom
 * divider that each row can switch on or off.
 */
package cn.dralatia.filoink.account_module.auth.authResult.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

class ItemDelegate : BaseDelegate() {

  /**
   * Claims a position only when the item there is this delegate's State class.
   */
  override fun isForViewType(items: MutableList<out ItemVO>, position: Int): Boolean {
    return items[position] is State
  }

  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
    inflater.inflate(R.layout.delegate_auth_result_item, parent, false)

  override fun onBindHolder(
    items: MutableList<out ItemVO>,
    holder: SweetAdapter.VH,
    position: Int,
    payloads: List<Any>
  ) {
    // payloads are ignored, so every bind rewrites both texts and the divider state.
    holder.bind(
      { items[position] as State },
      { data ->
        with(data) {
          setText(com.dralatia.gdzd.R.id.tv_title, title)
          setText(com.dralatia.gdzd.R.id.tv_content, content)
          // When showDivider is false the divider is hidden; AuthResultVM sets it false only on
          // the last detail row.
          setChildVisibility(R.id.bottomDivider, showDivider)
        }
      }
    )
  }

  /**
   * title is the label text and content is the value shown beside it.
   */
  data class State(val title: String, val content: String, val showDivider: Boolean) : ItemVO
}
