/*
 * Shows an auth result screen driven by an MvRx view model. initWidget wires up the app bar, binds
 * a RecyclerView with three row delegates, and asks the view model to load the result. observeVM
 * subscribes to separate slices of AuthResultState, so the app bar, the list rows and the request
 * outcome each update only their own view. A failed request shows its message as a toast. Back on
 * the app bar, its submit button and the hardware back key all go to user_centre.
 */
package cn.dralatia.filoink.account_module.auth.authResult

import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.quuikit.sweetadapter.bind
import cn.dralatia.android.quuikit.sweetadapter.update
import cn.dralatia.android.quuikit.toast.showToast
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.auth.authResult.delegate.ImageDelegate
import cn.dralatia.filoink.account_module.auth.authResult.delegate.ItemDelegate
import cn.dralatia.filoink.account_module.auth.authResult.delegate.SectionDelegate
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isFail
import cn.dralatia.filoink.extensions.res2ColorInt
import com.airbnb.mvrx.viewModel

class AuthResultActivity : BaseActivity() {
    private val vm: AuthResultVM by viewModel()

    private val onFail: (Throwable) -> Unit = { error ->
        this.showToast(error.message ?: "")
    }

    override fun initWidget() {
        this.findViewById<FLAppBar>(R.id.app_bar).let {
            it.onBack(this::handleBackPressed)
            it.onSubmit(this::handleBackPressed)
            // The submit button does the same as back; its text is drawn in the secondary text
            // color.
            it.submitView.setTextColor(res2ColorInt(R.color.textSecondaryColor))
        }

        this.findViewById<RecyclerView>(R.id.rcv_list).bind()
            .add(ItemDelegate())
            .add(ImageDelegate())
            .add(SectionDelegate())
            .initialize()

        this.vm.getAuthResult()
    }

    override fun observeVM() {
        this.vm.selectSubscribe(this, AuthResultState::appbar) {
            findViewById<FLAppBar>(R.id.app_bar).setState(it)
        }

        this.vm.selectSubscribe(this, AuthResultState::items) {
            this.findViewById<RecyclerView>(R.id.rcv_list).update(it)
        }

        this.vm.selectSubscribe(this, AuthResultState::request) {
            it.isFail(onFail)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleBackPressed()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun handleBackPressed() {
        // finish sits in the callback passed to navigateToActivity, so this screen closes only
        // when that call invokes it.
        QuActivityManager.INSTANCE.navigateToActivity("user_centre") {
            this.finish()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_auth_result
    }

    companion object {
        const val PATH = "account/authResult"
    }
}
