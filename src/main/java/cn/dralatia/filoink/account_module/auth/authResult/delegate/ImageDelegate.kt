/*
 * Draws an ImageDelegate.State row in a SweetAdapter list by inflating the result-image layout and
 * binding an icon, a title and an optional reason line beneath them.
 */
package cn.dralatia.filoink.account_module.auth.authResult.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

class ImageDelegate : BaseDelegate() {

  /**
   * The adapter routes a position here only when its item is this State class.
   */
  override fun isForViewType(items: MutableList<out ItemVO>, position: Int): Boolean =
    items[position] is State

  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = inflater.inflate(
    R.layout.delegate_auth_result_image,
    parent,
    false
  )

  override fun onBindHolder(
    items: MutableList<out ItemVO>,
    holder: SweetAdapter.VH,
    position: Int,
    payloads: List<Any>
  ) {
    // The first lambda casts the item at this position, and payloads are ignored, so every bind
    // redraws all three views.
    holder.bind(
      { items[position] as State },
      { data ->
        with(data) {
          setImageResource(R.id.iv_icon, icon)
          setText(com.dralatia.gdzd.R.id.tv_title, title)
          setText(R.id.tv_reason, reason)
          // A blank reason, such as the empty string passed by AuthResultVM, hides the reason
          // view; whitespace-only text also counts as blank.
          ifShow(R.id.tv_reason) { reason.isNotBlank() }
        }
      }
    )
  }

  /**
   * icon is a drawable resource id handed to setImageResource.
   */
  data class State(val title: String, val reason: String, val icon: Int) : ItemVO

}
