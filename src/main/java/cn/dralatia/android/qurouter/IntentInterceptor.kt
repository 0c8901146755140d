/*
 * Answers a routing request by asking each matcher in list order, and the first whose matched
 * returns true builds the Intent wrapped in the response.
 */
package cn.dralatia.android.qurouter

class IntentInterceptor(private val matchers: List<RouteMatcher>) : RouteInterceptor {

    init {
        matchers.sorted()
    }

    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        val request = chain.request()
        // If no matcher accepts the request, intercept throws IllegalStateException.
        val matcher = matchers.find {
            it.matched(request, Router.getInstance().routeTable())
        } ?: throw IllegalStateException("did not find matcher for request: $request")
        return RouteResponse(matcher.proceed(request, Router.getInstance().routeTable()))
    }
}
