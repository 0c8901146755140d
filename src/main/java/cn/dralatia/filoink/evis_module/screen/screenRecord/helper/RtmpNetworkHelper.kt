/*
 * Turns two kinds of network loss into one callback set through onNetDisconnected: pusher state
 * code 10001, or a system network drop reported while the pusher is pushing. The constructor
 * registers the helper with the lifecycle, the network-status service and the pusher. ON_DESTROY
 * unregisters the network listener and drops the callback, so later pusher codes invoke nothing.
 */
package cn.dralatia.filoink.evis_module.screen.screenRecord.helper

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import cn.dralatia.android.quuikit.dialog.QuDialog
import cn.dralatia.android.quuikit.dialog.createAlertDialog
import cn.dralatia.filoink.rtmp.PusherStateListener
import cn.dralatia.filoink.rtmp.TXRtmpPusher

import com.blankj.utilcode.util.NetworkUtils

class RtmpNetworkHelper(lifecycle: Lifecycle, private val mRtmpPusher: TXRtmpPusher) : LifecycleObserver, PusherStateListener, NetworkUtils.OnNetworkStatusChangedListener {

    private var mNetDisconnect: (() -> Unit)? = null

    init {
        lifecycle.addObserver(this)
        NetworkUtils.registerNetworkStatusChangedListener(this)
        mRtmpPusher.addPusherListener(this)
    }


    companion object {
        /**
         * Static helper that builds the auto-finish alert with fixed texts, passes li on to
         * createAlertDialog and shows the dialog at once.
         */
        fun showNetErrDialog(fm: FragmentManager, li: (QuDialog) -> Unit) {
            createAlertDialog(fm, "取证结束", "您的网络异常，为保证电子证据完整性，已为您自动结束取证", "我知道了", li).show()
        }
    }

    fun onNetDisconnected(li: () -> Unit) {
        // Only one callback is kept, so a second call replaces the first.
        mNetDisconnect = li
    }

    override fun onStateChange(code: Int, value: Any?) {
        when (code) {
            // network disconnected while pushing
            10001 -> {
                mNetDisconnect?.invoke()
            }
        }
    }

    override fun onDisconnected() {
        // A drop while idle is ignored, so only an active push triggers the callback.
        if (mRtmpPusher.isPushing()) {
            mNetDisconnect?.invoke()
        }
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        mNetDisconnect = null
    }


}
