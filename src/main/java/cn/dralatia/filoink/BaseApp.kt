package cn.dralatia.filoink

import android.app.Application
import android.os.Handler
import android.os.Looper

import cn.dralatia.android.qurouter.Router
import cn.dralatia.android.qurouter.RouterConfig
import cn.dralatia.filoink.baselib.http.token.TokenInterceptorFactory
import cn.dralatia.filoink.baselib.spf.SpfDelight
import cn.dralatia.filoink.net.HttpLoggerInterceptorFactory
import cn.dralatia.filoink.net.QuClient
import cn.dralatia.filoink.net.QuClientConfig
import cn.dralatia.filoink.pay.PayManager
import cn.dralatia.filoink.splash.SkinHelper

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

/**
 * Everything here runs before the first activity: the store, the HTTP client and the router are
 * read by every screen.
 */
class BaseApp : Application() {

    companion object {
        lateinit var INSTANCE: BaseApp
            private set

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * Posts run to the main thread, after delay milliseconds.
         */
        fun runOnUIThread(run: Runnable, delay: Long = 0) {
            mainHandler.postDelayed(run, delay)
        }
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this

        // utilcode's Utils.getApp(), SPUtils and ColorUtils read this application.
        Utils.init(this)

        // The persisted app state (login token, role, profile) is loaded before any request.
        SpfDelight.INSTANCE.initialize(this)

        QuClient.INSTANCE.initialize(
            QuClientConfig.Builder(this)
                .setBaseUrl(getString(R.string.base_url))
                .setTokenInterceptor(TokenInterceptorFactory.INSTANCE.get())
                .setLoggerInterceptor(HttpLoggerInterceptorFactory.INSTANCE.get())
                .build()
        )

        // Each module is loaded as cn.dralatia.android.qurouter.<Module>RouteTable / <Module>InterceptorTable.
        Router.initialize(RouterConfig(this, AppUtils.isAppDebug(), modules = listOf("app", "media")))

        PayManager.init(this)

        // The skin saved by the last splash, so screens read its limits before a new fetch ends.
        SkinHelper.initSkin()
    }
}
