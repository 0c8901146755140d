/*
 * Shows the user-info header row of a profile list and routes taps on it. convert fills the
 * avatar, name, auth badge and balance from a State value. Taps reach onChildQuickClick only for
 * the two container ids registered in init. The fragment passed to the constructor is used as the
 * navigation origin for every route.
 */
package cn.dralatia.filoink.account_module.profile.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.widgets.AuthView
import cn.dralatia.filoink.baselib.listview.BaseQuickClickBinder
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.bizView.AvatarView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralatia.res_lib.CommonRes

import java.math.BigDecimal

class UserInfoDelegate(private val frag:Fragment): BaseQuickClickBinder<UserInfoDelegate.State, BaseViewHolder>() {
    init {
        // Only these ids are delivered to onChildQuickClick, so a new tappable area must be
        // registered here as well as handled in the when below.
        addChildClickViewIds(R.id.userInfoContainer, R.id.investContainer)
    }

    override fun onChildQuickClick(
        holder: BaseViewHolder,
        view: View,
        data: State,
        position: Int
    ) {
        // The base handler runs first, and the route is chosen only after it returns.
        super.onChildQuickClick(holder, view, data, position)
        when(view.id){
            R.id.userInfoContainer->{
                Router.getInstance().build("user_centre")
                    .go(frag)
            }
            R.id.investContainer->{
                // The role flag is read from shared state on each tap, so a role change takes
                // effect on the next click without rebinding. Sub accounts open the consume record
                // page, and all other accounts open the invest page.
                if(SpfDelight.INSTANCE.state.roleState.isSub){
                    //消费记录
                    Router.getInstance().build("/consume/record")
                        .go(frag)
                }else{
                    Router.getInstance().build("/coin/invest")
                        .go(frag)
                }
            }
        }

    }

    override fun convert(holder: BaseViewHolder, data: State) {
        // If any part of the skin resource chain is null, the fallback becomes an empty string.
        val defAvatar = CommonRes.res?.skinCommonModel?.headPic?:""
        holder.getView<AvatarView>(com.dralatia.gdzd.R.id.avatarView)
            .setAvatar(data.imageUrl.ifBlank { defAvatar })
        holder.setText(com.dralatia.gdzd.R.id.tv_title, data.userName)
        holder.getView<AuthView>(R.id.auth_view).bindState(data.authState)
        holder.setText(R.id.tvBalance, data.coinNum.toString())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.delegate_profile_userinfo, parent, false)
        return BaseViewHolder(root)
    }

    data class State(
        val imageUrl: String,
        val userName: String,
        val coinNum:BigDecimal?,
        val authState: AuthView.State
    ):ItemVO {
        /**
         * Identity uses full equality, so any field change makes the row count as a different item
         * rather than the same item with changed contents.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }

        override fun areContentsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }
    }
}
