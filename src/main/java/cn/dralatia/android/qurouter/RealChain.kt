/*
 * Runs interceptors in order: proceed builds the chain for the next index and passes it to the
 * current interceptor, throwing once the index passes the end of the list.
 */
package cn.dralatia.android.qurouter

internal class RealChain(
    private val interceptors: List<RouteInterceptor>,
    private val index: Int,
    private val request: RouteRequest
) : RouteInterceptor.Chain {
    override fun request(): RouteRequest = request

    override fun proceed(request: RouteRequest): RouteResponse {
        if (index >= interceptors.size) throw AssertionError()

        // 链条
        val next = RealChain(interceptors, index + 1, request)
        return interceptors[index].intercept(next)
    }

}
