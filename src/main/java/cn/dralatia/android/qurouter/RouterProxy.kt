/*
 * Keeps the route table and the interceptor lists, and builds one navigation request at a time
 * through chained calls. A caller runs init once to load each module's generated route and
 * interceptor tables. Each navigation then calls build, optionally with, addFlags and
 * addInterceptor, and ends with go or goForResult. Those last calls go through getIntent, which
 * runs the request through an interceptor chain ending in IntentInterceptor to produce the Intent.
 * The pending request is a single field shared by every caller, so one sequence must reach
 * getIntent before the next build starts.
 */
package cn.dralatia.android.qurouter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import java.lang.ref.WeakReference

class RouterProxy : IRouter {
    companion object {
        const val RAW_URI = "raw_uri"
        const val PACKAGE_NAME = "cn.dralatia.android.qurouter"
        const val DOT = "."
        const val ROUTE_TABLE = "RouteTable"
        const val INTERCEPTOR_TABLE = "InterceptorTable"
    }

    private val routeTable = HashMap<String, Class<*>>()
    private val interceptors = mutableListOf<RouteInterceptor>()

    /**
     * Per-request interceptors, keyed by the uri of the request being built; getIntent removes the
     * entry it uses.
     */
    private val interceptorMap = HashMap<Uri, List<RouteInterceptor>>()
    /**
     * Passed to IntentInterceptor, which uses them to turn the request into an Intent.
     */
    private val matchers = listOf(DirectMatcher(), BrowserMatcher())
    /**
     * The request being assembled; each chained call reassigns it, and build starts it afresh.
     */
    private var routeRequest = RouteRequest()

    fun init(config: RouterConfig) {
        // 注册所有的路由
        config.modules.forEach {
            // Each module name maps to a generated class, e.g. module "home" loads
            // cn.dralatia.android.qurouter.HomeRouteTable; a missing class makes Class.forName
            // throw and aborts init.
            val moduleRouteTable =
                Class.forName("$PACKAGE_NAME.${it.capitalize()}$ROUTE_TABLE")
                    .newInstance() as RouteTable
            moduleRouteTable.register()
        }

        // 注册所有的拦截器
        config.modules.forEach {
            // This second pass starts only after every module's route table has registered, so a
            // missing interceptor class fails after the routes are already in place.
            val moduleInterceptorTable =
                Class.forName("$PACKAGE_NAME.${it.capitalize()}$INTERCEPTOR_TABLE")
                    .newInstance() as InterceptorTable
            moduleInterceptorTable.register()
        }

        // 初始化ActivityManager
        QuActivityManager.INSTANCE.initialize(config.context)
    }

    override fun registerRoute(path: String, clazz: Class<*>): RouterProxy {
        // A path registered again replaces the earlier class.
        routeTable[path] = clazz
        return this
    }

    override fun addGlobalInterceptor(interceptor: RouteInterceptor): IRouter {
        interceptors += interceptor
        return this
    }

    /**
     * Starts a new request: uri and extras are replaced and the previous navigation's flags are
     * dropped; the source is set again by getIntent.
     */
    override fun build(path: String): IRouter {
        val uri = Uri.parse(path)
        val bundle = Bundle()
        bundle.putString(RAW_URI, path)
        routeRequest = routeRequest.copy(uri = uri, extras = bundle, flags = 0)
        return this
    }

    override fun with(key: String, value: Any): IRouter {
        routeRequest = routeRequest.addExtras(key, value)
        return this
    }

    override fun addFlags(flags: Int): IRouter {
        routeRequest = routeRequest.addFlags(flags)
        return this
    }

    /**
     * 每次一次性添加的拦截器
     */
    override fun addInterceptor(interceptor: RouteInterceptor): IRouter {
        // 先清空
        interceptorMap.clear()

        val interceptorList = interceptorMap[routeRequest.uri] ?: emptyList()
        val newInterceptorList = interceptorList + interceptor

        // The key is the uri from the latest build, so build must be called before addInterceptor.
        interceptorMap[routeRequest.uri] = newInterceptorList

        return this
    }

    override fun getIntent(source: Any): Intent {
        routeRequest = routeRequest.copy(source = WeakReference(source))
        // Order matters: per-request interceptors (used once, so taken out here), then global ones,
        // then VerifyInterceptor, with IntentInterceptor last to produce the intent.
        val realChain = RealChain(
            (interceptorMap.remove(routeRequest.uri) ?: emptyList()) +
                    interceptors +
                    listOf(VerifyInterceptor(), IntentInterceptor(matchers)),
            index = 0, request = routeRequest
        )

        // The Intent is read from the response that the chain returns, which IntentInterceptor
        // produces as the last link.
        return realChain.proceed(routeRequest).intent
    }

    override fun go(context: Context) {
        val intent = getIntent(context)
        // Any other context, including a plain Activity or the Application, gets
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from outside an
        // activity task.
        if (context is FragmentActivity) {
            ActivityCompat.startActivity(context, intent, null)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    /**
     * Only a FragmentActivity can host the result fragment; any other context throws before
     * getIntent runs, so the request is left unconsumed.
     */
    override fun goForResult(context: Context): Observable<Intent> {
        return when (context) {
            is FragmentActivity -> RxActivityResult.Builder(
                context,
                getIntent(context)
            ).build().goForResult()
            else -> throw IllegalStateException("not support this context :$context")
        }
    }

    override fun go(fragment: Fragment) {
        fragment.startActivity(getIntent(fragment))
    }

    override fun goForResult(fragment: Fragment): Observable<Intent> {
        return RxActivityResult.Builder(fragment, getIntent(fragment)).build().goForResult()
    }

    /**
     * Returns the live map rather than a copy, so later registerRoute calls show up in it.
     */
    override fun routeTable(): Map<String, Class<*>> = routeTable
}
