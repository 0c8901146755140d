/*
 * Builds the confirmation screen shown after authentication details are submitted. It inflates the
 * layout, then onViewCreated fills the app bar, two hint lines and a confirm button with fixed
 * text. The back action and the confirm button both end the screen through close(). State carries
 * no data, so nothing is rendered from the ViewModel.
 */
package cn.dralatia.filoink.account_module.auth.complete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.dralatia.android.qumvvmlite.view.BaseDelegate
import cn.dralatia.android.qumvvmlite.viewmodel.IState
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar

import com.dralatia.gdzd.R as AppR
import com.ruffian.library.widget.RTextView

class ViewDelegate(private val activity: FragmentActivity): BaseDelegate<ViewDelegate.State, ViewModel>() {

    class State: IState

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false for attachToRoot returns the inflated root itself to the base class
        // instead of attaching it to parent.
        return inflater.inflate(R.layout.activity_auth_complete, parent, false)
    }

    override fun onViewCreated() {
        // The app bar shows a left-arrow icon, and its back callback is registered separately on
        // the same view.
        getView<FLAppBar>(AppR.id.app_bar).setState(IAppbar.State(Icons.ARROW_LEFT))
        getView<FLAppBar>(AppR.id.app_bar).onBack { close() }
        getView<TextView>(AppR.id.tv_hint1).text = "认证信息提交成功"
        getView<TextView>(AppR.id.tv_hint2).text = "审核时间大致需要3个工作日，请耐心等待"
        getView<RTextView>(AppR.id.btn_confirm).text = "我知道了"
        getView<RTextView>(AppR.id.btn_confirm).setOnClickListener { close() }
    }



    /**
     * Finishing goes through QuActivityManager rather than calling finish on the held activity.
     */
    private fun close() {
        QuActivityManager.INSTANCE.finishActivity()
    }

}
