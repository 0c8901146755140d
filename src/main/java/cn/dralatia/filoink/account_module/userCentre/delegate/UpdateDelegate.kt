/*
 * Renders one user-centre row with a title, a current-version line and an arrow that is always
 * shown. The adapter calls isForViewType to check whether an item is a State. It inflates the
 * shared item layout in onCreateView. onBindHolder then casts the item and writes its title and
 * derived content into the views.
 */
package cn.dralatia.filoink.account_module.userCentre.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R

class UpdateDelegate(
) :
    BaseDelegate() {
    override fun isForViewType(items: List<ItemVO>, position: Int) = items[position] is State
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(
            R.layout.delegate_user_centre_item,
            parent,
            false
        )
    }

    override fun onBindHolder(
        items: List<ItemVO>,
        holder: SweetAdapter.VH,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind<State>({ items[position] as State }) { data ->
            setText(R.id.tv_title, data.title)
            setText(R.id.tv_content, data.content)
            ifShow(R.id.iv_arrow, { true })

        }
    }


    data class State(
        val title: String,
        val version: String
    ) : ItemVO {
        /**
         * The text is computed on each read from version: for example, version "2.3.1" yields the
         * fixed label followed by "V2.3.1".
         */
        val content get() = String.format("当前版本：V%s", version)
        /**
         * Both checks use data-class equality, so a changed title or version makes the row count
         * as a different item.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }

        override fun areContentsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }
    }
}
