/*
 * Hosts a face-verification web page and uses the polled auth status to decide where to go next.
 * initWidget reads the auth type and URL from the intent, sets up the app bar and WebView, loads
 * the URL and starts FaceDetectVM's polling. observeVM passes successful authResult updates to
 * handleFaceAuthResult, which either saves a passed result and routes to the person or company
 * screen, or routes to a failure screen, finishing in both cases. Both the back key and the app
 * bar back open a confirm dialog instead of leaving directly.
 */
package cn.dralatia.filoink.account_module.auth.faceDetect

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import cn.dralatia.android.qupermission.permission
import cn.dralatia.android.qurouter.QuActivityManager
import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.quuikit.dialog.createCommonDialog
import cn.dralatia.filoink.R
import cn.dralatia.filoink.account_module.AuthInfoInterceptor
import cn.dralatia.filoink.account_module.auth.faceDetect.webClient.H5FaceWebChromeClient
import cn.dralatia.filoink.account_module.auth.faceDetect.webClient.H5FaceWebViewClient
import cn.dralatia.filoink.baselib.RuntimeDenied
import cn.dralatia.filoink.baselib.components.Icons
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar
import cn.dralatia.filoink.baselib.components.appbar.IAppbar
import cn.dralatia.filoink.baselib.dto.FLResult
import cn.dralatia.filoink.baselib.dto.auth.AuthInfoResp
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.baselib.spf.reducer.OnAuth
import cn.dralatia.filoink.common.BaseActivity
import cn.dralatia.filoink.common.mvrx.isSuccess
import cn.dralatia.filoink.constants.AuthType
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.MvRxViewModelProvider
import com.airbnb.mvrx.lifecycleAwareLazy

/**
 * 人脸识别
 */
class FaceDetectActivity : BaseActivity() {
    /**
     * The VM is obtained through MvRxViewModelProvider, built from the intent's "mvrx:arg" extra
     * and keyed by the VM class name.
     */
    private val vm: FaceDetectVM by lifecycleAwareLazy(this) {
        val viewModelContext = ActivityViewModelContext(this, intent.extras?.get("mvrx:arg"))
        MvRxViewModelProvider.get(FaceDetectVM::class.java, FaceDetectState::class.java, viewModelContext, FaceDetectVM::class.java.name)
    }

    /**
     * Set from ARG_AUTH_TYPE in initWidget; TYPE_PERSON selects the personal title and route, and
     * any other value selects the company ones.
     */
    private var authType = AuthType.TYPE_NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = listOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
        // Asks for camera and storage access; RuntimeDenied receives finish() as its first
        // callback.
        permission().runtime()
            .permission(permissions)
            .denied(RuntimeDenied({ finish() }, { }, true))
            .start()
    }

    override fun getLayoutRes(): Int = R.layout.activity_auth_face_detect

    override fun initWidget() {
        authType = intent.getIntExtra(ARG_AUTH_TYPE, AuthType.TYPE_NONE)
        // A missing URL becomes an empty string, which is still passed to loadUrl.
        val authUrl = intent.getStringExtra(ARG_AUTH_URL) ?: ""

        // initToolbar reads authType, so authType must be assigned before this call.
        initToolbar()
        initWebView()

        findViewById<WebView>(R.id.webView).loadUrl(authUrl)
        // Polling starts together with the page load, and its results arrive through observeVM.
        vm.startLoop()
    }

    private fun initToolbar() {
        val appBarState = IAppbar.State(
            Icons.ARROW_LEFT,
            if (authType == AuthType.TYPE_PERSON) "个人认证" else "企业认证",
            "",
            false
        )
        findViewById<FLAppBar>(R.id.app_bar).setState(appBarState)
        findViewById<FLAppBar>(R.id.app_bar).onBack { handleBackPress() }
    }

    private fun initWebView() {
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(findViewById(R.id.webView), applicationContext)

        // CookieSyncManager has to exist before CookieManager is used on older platforms;
        // third-party cookies are enabled only from Lollipop on, where that API exists.
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(findViewById(R.id.webView), true)
        }
        cookieManager.setAcceptCookie(true)

        findViewById<WebView>(R.id.webView).webViewClient = H5FaceWebViewClient()
        findViewById<WebView>(R.id.webView).webChromeClient = H5FaceWebChromeClient(this)
    }

    override fun observeVM() {
        vm.selectSubscribe(this, FaceDetectState::authResult) {
            it.isSuccess {
                handleFaceAuthResult(it)
            }
        }
    }

    private fun handleFaceAuthResult(authResult: FLResult<AuthInfoResp>?) {
        // Both flags are false when the result or its data is null, so neither branch runs and the
        // activity stays open.
        val isAuthed = authResult?.data?.isAuth() == true
        val isAuthedFailed = authResult?.data?.isFaceAuthFailed() == true
        if (isAuthed) {
            // The !! cannot fail here, because isAuthed is only true when authResult is non-null;
            // OnAuth is dispatched before navigating away.
            SpfDelight.INSTANCE.dispatch(OnAuth(authResult!!))
            if (authType == AuthType.TYPE_PERSON) {
                Router.instance.build("account/authResult")
                        .addInterceptor(AuthInfoInterceptor())
                        .go(this)
            } else {
                Router.instance.build("account/company")
                        .go(this)
            }
            finish()
        } else if (isAuthedFailed) {
            Router.instance.build("/auth/faceAuthFail").with("ARG_AUTH_TYPE", authType).go(this)
            finish()
        }
    }

    /**
     * Only confirming the dialog leaves, through QuActivityManager.finishActivity; this method
     * never finishes the activity itself.
     */
    private fun handleBackPress() {
        createCommonDialog(
            "确认退出",
            "退出后，认证信息不保留，是否确认退出？"
        ) {
            QuActivityManager.INSTANCE.finishActivity()
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is also handed to the SDK with its request and result codes
        // unchanged.
        WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Child views are removed before destroy(); any exception during this teardown is
        // swallowed.
        try {
            if (findViewById<WebView>(R.id.webView) != null) {
                findViewById<WebView>(R.id.webView).run {
                    removeAllViews()
                    destroy()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming the back key routes it through the same confirm dialog as the app bar's back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val PATH = "auth/faceDetect"

        /**
         * int 类型，参考 [AuthType]
         * @see [AuthType]
         */
        const val ARG_AUTH_TYPE = "arg_auth_type"

        /**
         * String 人脸识别 url
         */
        const val ARG_AUTH_URL = "arg_auth_url"
    }
}
