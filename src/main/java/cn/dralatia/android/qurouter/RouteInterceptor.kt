package cn.dralatia.android.qurouter

/**
 * A link of the navigation chain: it may change the request, then calls chain.proceed, or answers
 * with its own response.
 */
interface RouteInterceptor {

    fun intercept(chain: Chain): RouteResponse

    interface Chain {
        fun request(): RouteRequest

        fun proceed(request: RouteRequest): RouteResponse
    }
}
