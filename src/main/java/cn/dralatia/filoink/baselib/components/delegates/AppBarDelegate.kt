/*
 * Adapter delegate that renders a single app bar row. It claims any item that is an
 * AppBarDelegate.State and inflates the app bar layout. On each bind it pushes the wrapped
 * IAppbar.State into the FLAppBar, and it wires back and submit clicks to the optional constructor
 * callbacks once per holder.
 */
package cn.dralatia.filoink.baselib.components.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dralatia.android.quuikit.sweetadapter.BaseDelegate
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.SweetAdapter
import cn.dralatia.filoink.baselib.R
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar

class AppBarDelegate(
    private val onBack: (() -> Unit)? = null,
    private val onSubmit: (() -> Unit)? = null
) : BaseDelegate() {

    data class State(
        val data: IAppbar.State
    ) : ItemVO {
        /**
         * Both checks use data-class equality, so an item matches an old one only when the wrapped
         * IAppbar.State values are equal.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }

        override fun areContentsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }
    }

    override fun isForViewType(items: List<ItemVO>, position: Int) = items[position] is State

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.delegate_fl_appbar, parent, false)
    }

    override fun onBindHolder(
        items: List<ItemVO>,
        holder: SweetAdapter.VH,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind<State>({
            items[position] as State
        }, { data ->
            getView<FLAppBar>(R.id.app_bar).setState(data.data)
        })
    }

    /**
     * Listeners are set once when the holder is created, not on every bind. If a callback is null,
     * clicking that button does nothing.
     */
    override fun onCreateHolder(holder: SweetAdapter.VH, items: List<ItemVO>) {
        holder.getView<FLAppBar>(R.id.app_bar).onBack {
            onBack?.invoke()
        }
        holder.getView<FLAppBar>(R.id.app_bar).onSubmit {
            onSubmit?.invoke()
        }
    }
}
