/*
 * Binds the profile header row, which shows an avatar, a user name and edit actions. The host
 * supplies two callbacks at construction. onBindHolder attaches them to the avatar and the
 * edit-name button, and each callback receives the bound State. Whether those clicks are wired
 * depends on the role state that onBindHolder reads from SpfDelight each time it binds.
 */
package cn.dralatia.filoink.account_module.userCentre.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.bizView.AvatarView
import cn.dralatia.filoink.extensions.throttleFirstClick

import com.dralatia.res_lib.CommonRes

class UserInfoDelegate(
    private val userName: (state: State) -> Unit,
    private val avatar: (state: State) -> Unit
) : BaseDelegate() {
    override fun isForViewType(items: List<ItemVO>, position: Int) = items[position] is State
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(
            R.layout.delegate_user_info_profile,
            parent, false
        )
    }

    override fun onBindHolder(
        items: List<ItemVO>,
        holder: SweetAdapter.VH,
        position: Int,
        payloads: List<Any>
    ) {
        val data = items[position] as State
        val iv = holder.getView<AvatarView>(R.id.iv_avatar)
            var url = data.url
        // fall back to the skin's default head picture when no avatar is set
        if (url.isNullOrBlank()){
            // If the skin resource or its head picture is absent, setAvatar receives an empty
            // string.
            url = CommonRes.res?.skinCommonModel?.headPic ?:""
        }
        iv.setAvatar(url)
        holder.setText(R.id.tv_user_name, data.username)
        // For a sub role, this method clears the edit button's text and attaches no click
        // listeners.
        if (SpfDelight.INSTANCE.state.roleState.isSub) {
            holder.setText(R.id.btn_edit_user_name, "")
        } else {
            holder.getView<View>(R.id.iv_avatar).throttleFirstClick(clickListener = { avatar(data) })
            holder.getView<View>(R.id.btn_edit_user_name)
                .throttleFirstClick(clickListener = { userName(data) })
        }

    }


    data class State(
        val username: String,
        val url: String
    ) : ItemVO {
        /**
         * Equality covers both username and url, so an avatar change alone is treated as a
         * different item rather than a content update.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }

        override fun areContentsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }
    }
}
