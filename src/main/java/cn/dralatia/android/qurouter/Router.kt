package cn.dralatia.android.qurouter

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import io.reactivex.Observable

class Router(routerProxy: IRouter) : IRouter by routerProxy {

    /**
     * 懒加载的全局路由单例
     */
    companion object {
        /**
         * Created on first access, so every Router call shares one RouterProxy with its route
         * table and pending request.
         */
        val instance: RouterProxy by lazy { RouterProxy() }

        /**
         * The same singleton for callers that write Router.getInstance(). The JVM name differs
         * because the getter of [instance] already takes getInstance.
         */
        @JvmName("obtainInstance")
        fun getInstance(): RouterProxy = instance

        fun initialize(config: RouterConfig) = instance.init(config)
    }
}
