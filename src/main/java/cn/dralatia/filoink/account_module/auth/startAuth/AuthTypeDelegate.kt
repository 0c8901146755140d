/*
 * Renders the list row offering two verification choices, a personal card and a company card. Its
 * State holds no data, so every bind draws the same fixed texts and icons. Each card's click hands
 * the matching AuthType constant to the callback the caller supplied.
 */
package cn.dralatia.filoink.account_module.auth.startAuth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.R
import cn.dralatia.filoink.constants.AuthType

class AuthTypeDelegate(
    private val personalCallback: (Int) -> Unit,
    private val companyCallback: (Int) -> Unit
) : BaseDelegate() {
    /**
     * Carries no fields; its presence in the item list alone makes this row appear.
     */
    class State : ItemVO

    override fun isForViewType(items: List<ItemVO>, position: Int): Boolean = items[position] is State
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = inflater.inflate(R.layout.delegate_auth_type, parent, false)
    override fun onBindHolder(items: List<ItemVO>, holder: SweetAdapter.VH, position: Int, payloads: List<Any>) {
        // Title, text, icon and listener are all set again on every bind, so a recycled holder
        // never keeps another card's content.
        holder.bind<State>({ items[position] as State }) {
            getView<CardWidget>(R.id.card_personal).let { cardWidget: CardWidget ->
                cardWidget.setTitle("个人认证")
                cardWidget.setContent("适用于个人用户")
                cardWidget.setIcon(R.drawable.pic_mine_grrz)
                // The callback receives the AuthType value, not the adapter position.
                cardWidget.setOnClickListener { _ -> personalCallback(AuthType.TYPE_PERSON) }
            }
            getView<CardWidget>(R.id.card_company).let { cardWidget: CardWidget ->
                cardWidget.setTitle("企业认证")
                cardWidget.setContent("适用于企业、政府、事业单位、团体、组织等")
                cardWidget.setIcon(R.drawable.pic_mine_qyrz)
                cardWidget.setOnClickListener { _ -> companyCallback(AuthType.TYPE_COMPANY) }
            }
        }
    }
}
