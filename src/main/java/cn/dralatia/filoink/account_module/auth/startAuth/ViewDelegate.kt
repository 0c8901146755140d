/*
 * Builds the screen's view layer. It inflates the activity layout and sets up the RecyclerView
 * with the app bar, auth type and tip delegates. It then redraws the list from each State the
 * ViewModel emits, so the list stays blank until the first state arrives. Card clicks open another
 * screen through the router, and the app bar's back action goes to the activity.
 */
package cn.dralatia.filoink.account_module.auth.startAuth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.dralatia.android.qumvvmlite.of
import cn.dralatia.android.qumvvmlite.view.BaseDelegate
import cn.dralatia.android.qumvvmlite.viewmodel.IState
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.update
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.delegates.AppBarDelegate

private typealias Data = ViewDelegate.State

class ViewDelegate(private val activity: FragmentActivity) : BaseDelegate<Data, ViewModel>() {

    /**
     * Items default to empty, so a state built without arguments shows nothing.
     */
    data class State(val items: List<ItemVO> = emptyList()) : IState

    private val personalCallback: (Int) -> Unit = { type ->
        Router.getInstance().build("account/personal")
            .with("auth_type", type)
            .go(activity)
    }

    /**
     * Passes the received type as the auth_type extra, which lets the target screen tell which
     * card was chosen.
     */
    private val companyCallback: (Int) -> Unit = { type ->
        Router.getInstance().build("account/personal")
            .with("auth_type", type)
            .go(activity)
    }

    private val onBack: () -> Unit = {
        activity.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_start_auth, parent, false)

    override fun onViewCreated() {
        (getView(com.dralatia.gdzd.R.id.rcv_list) as RecyclerView).bind()
            .add(AppBarDelegate(onBack))
            .add(AuthTypeDelegate(personalCallback, companyCallback))
            .add(TipDelegate())
            .initialize()
    }

    override fun registerObserver() {
        // Each emitted state replaces the adapter's whole item list.
        of<ViewModel>(activity).subscribe(activity) { state ->
            (getView(com.dralatia.gdzd.R.id.rcv_list) as RecyclerView).update(state.items)
        }
    }
}
