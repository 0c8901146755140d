/*
 * A face authentication result screen. It uses the auth type passed at launch to title the app bar
 * as personal or enterprise. The app bar back action, the next button and the hardware back key
 * all navigate to the same auth route rather than just closing this screen.
 */
package cn.dralatia.filoink.account_module.auth.faceDetect

import android.view.KeyEvent
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.parse
import cn.dralatia.filoink.R
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.constants.AuthType
import com.ruffian.library.widget.RTextView

class FaceAuthResultActivity : BaseActivity() {

    companion object{
        const val PATH = "/auth/faceAuthFail"
        const val ARG_AUTH_TYPE = "ARG_AUTH_TYPE"
    }

    override fun initWidget() {
        val authTypeInt : Int = parse(ARG_AUTH_TYPE)

        // Any value other than TYPE_PERSON gets the enterprise title.
        findViewById<FLAppBar>(R.id.app_bar).setState(IAppbar.State(
            Icons.ARROW_LEFT,
            if (authTypeInt == AuthType.TYPE_PERSON) "个人认证" else "企业认证"
        )
        )
        findViewById<FLAppBar>(R.id.app_bar).onBack {
            QuActivityManager.INSTANCE.navigateToActivity("account/auth")
        }

        findViewById<RTextView>(R.id.nextBtn).setOnClickListener {
            QuActivityManager.INSTANCE.navigateToActivity("account/auth")
        }

    }

    override fun getLayoutRes(): Int = R.layout.activity_face_auth_failed

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode ==  KeyEvent.KEYCODE_BACK) {
            QuActivityManager.INSTANCE.navigateToActivity("account/auth")
            // Returning true consumes the key, so super's default back handling is skipped.
            return true
        }

        return super.onKeyDown(keyCode, event)
    }
}
