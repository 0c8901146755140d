/*
 * Binds a profile row that shows a usage count and a progress bar for any item of type
 * ProgressDelegate.State. The adapter calls isForViewType to pick this delegate and then inflates
 * the progress bar layout. onBindHolder casts the item at the position and copies its title,
 * derived info text, percentage and bar color into the views.
 */
package cn.dralatia.filoink.account_module.profile.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt

import cn.dralatia.android.quuikit.progressbar.QuProgressbar
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

class ProgressDelegate : BaseDelegate() {
  override fun isForViewType(items: List<ItemVO>, position: Int): Boolean =
    items[position] is State

  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
    inflater.inflate(R.layout.delegate_profile_progressbar, parent, false)

  override fun onBindHolder(
    items: List<ItemVO>,
    holder: SweetAdapter.VH,
    position: Int,
    payloads: List<Any>
  ) {
    // The cast succeeds because isForViewType only accepts State items at this position.
    holder.bind({ items[position] as State }) { data ->
      setText(com.dralatia.gdzd.R.id.tv_title, data.title)
      setText(R.id.tv_used, data.info)
      getView<QuProgressbar>(R.id.progress_bar).setProgress(data.progress)
      getView<QuProgressbar>(R.id.progress_bar).setProgressColor(data.reachedColor)
    }
  }


  data class State(
    val title: String,
    val used: Int,
    val total: Int,
    @ColorInt val reachedColor: Int
  ) : ItemVO {
    /**
     * The percentage is truncated toward zero: used 1 with total 3 gives 33. A total of 0 yields 0
     * instead of dividing by zero, and used above total yields more than 100.
     */
    val progress: Int
      get() = if (total != 0) {
        ((used.toFloat() / total) * 100).toInt()
      } else {
        0
      }

    /**
     * For used 3 and total 10 this reads 已用 3次/10次.
     */
    val info: String
      get() = "已用 ${used}次/${total}次"

    override fun areItemsTheSame(oldItem: ItemVO): Boolean {
      return this == oldItem
    }

    override fun areContentsTheSame(oldItem: ItemVO): Boolean {
      return this == oldItem
    }
  }
}
