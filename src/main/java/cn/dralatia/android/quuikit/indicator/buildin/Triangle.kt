/*
 * Sets the opacity of an indicator view for selection and swipe progress, and inflates the
 * triangle layout, binding a State's icon resource into it by view id. Selected views are fully
 * opaque and unselected ones sit at 0.3.
 */
package cn.dralatia.android.quuikit.indicator.buildin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.R
import cn.dralatia.android.quuikit.indicator.BaseDelegate
import cn.dralatia.android.quuikit.indicator.IndicatorHolder
import cn.dralatia.android.quuikit.indicator.IndicatorVO

class Triangle : BaseDelegate() {

  /**
   * Leaving and entering are mirror ramps between 1 and 0.3, so at percent 0.5 both views have
   * alpha 0.65.
   */
  override fun onLeave(index: Int, view: View, percent: Float, leftToRight: Boolean) {
    view.alpha = 1f - .7f * percent
  }

  override fun onEnter(index: Int, view: View, percent: Float, leftToRight: Boolean) {
    view.alpha = .3f + .7f * percent
  }

  override fun onSelected(view: View, isSelected: Boolean) {
    view.alpha = if (isSelected) 1f else .3f
  }

  data class State(val icon: Int) : IndicatorVO

  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, item: IndicatorVO): View {
    return inflater.inflate(R.layout.indicator_triangle, parent, false)
  }

  override fun onBindHolder(holder: IndicatorHolder, data: IndicatorVO) {
    // The mapper casts data to State, so any other IndicatorVO fails with ClassCastException when
    // it runs.
    holder.bind({ data as State }) { item ->
      setImageResource(R.id.iv_icon, item.icon)
    }
  }
}
