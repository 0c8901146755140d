/*
 * Fluent routing contract. The registering and building methods return IRouter, so calls chain. A
 * built path collects extras, flags and per-request interceptors before it is started from a
 * Context or a Fragment.
 */
package cn.dralatia.android.qurouter

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import io.reactivex.Observable

/**
 * Route registration and the chained navigation calls; build starts a request, go finishes it.
 */
interface IRouter {

    fun registerRoute(path: String, clazz: Class<*>): IRouter

    fun addGlobalInterceptor(interceptor: RouteInterceptor): IRouter

    fun build(path: String): IRouter

    fun with(key: String, value: Any): IRouter

    fun addFlags(flags: Int): IRouter

    fun addInterceptor(interceptor: RouteInterceptor): IRouter

    /**
     * source is typed Any, so the accepted kinds are decided by the implementation.
     */
    fun getIntent(source: Any): Intent

    fun go(context: Context)

    /**
     * The result forms return an Observable of the Intent that comes back.
     */
    fun goForResult(context: Context): Observable<Intent>

    fun go(fragment: Fragment)

    fun goForResult(fragment: Fragment): Observable<Intent>

    /**
     * Maps each registered path to its target class.
     */
    fun routeTable(): Map<String, Class<*>>
}
