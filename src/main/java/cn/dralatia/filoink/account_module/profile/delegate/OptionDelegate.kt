/*
 * Renders a profile option row with an icon and a title. On click, it uses Router to navigate from
 * the given fragment to the path stored in the row's State. Only the account/authResult path gets
 * an AuthInfoInterceptor added before navigation; every other path is built and opened directly.
 */
package cn.dralatia.filoink.account_module.profile.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.AuthInfoInterceptor
import cn.dralatia.filoink.baselib.listview.BaseQuickClickBinder

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OptionDelegate(private val frag: Fragment) :
  BaseQuickClickBinder<OptionDelegate.State, BaseViewHolder>() {

  /**
   * Both diff checks use full data-class equality, so a change to icon, title or path counts as a
   * new item.
   */
  data class State(val icon: Int, val title: String, val path: String) : ItemVO {
    override fun areItemsTheSame(oldItem: ItemVO): Boolean {
      return this == oldItem
    }

    override fun areContentsTheSame(oldItem: ItemVO): Boolean {
      return this == oldItem
    }
  }

  override fun onQuickClick(holder: BaseViewHolder, view: View, data: State, position: Int) {
    super.onQuickClick(holder, view, data, position)

    // This is an exact string match, so a path that differs even by case or a trailing slash takes
    // the plain branch without the interceptor.
    if (data.path == "account/authResult") {
      Router.getInstance()
        .build(data.path)
        .addInterceptor(AuthInfoInterceptor())
        .go(frag)
    } else {
      Router.getInstance().build(data.path).go(frag)
    }
  }

  override fun convert(holder: BaseViewHolder, data: State) {
    holder.setImageResource(R.id.iv_icon, data.icon)
    holder.setText(com.dralatia.gdzd.R.id.tv_title, data.title)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return BaseViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.delegate_profile_option, parent, false)
    )


  }


}
