/*
 * Throws IllegalStateException when a request's source is neither a Context nor a Fragment, and
 * otherwise passes the request unchanged down the chain.
 */
package cn.dralatia.android.qurouter

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * 校验来源类型的拦截器
 */
internal class VerifyInterceptor : RouteInterceptor {
    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        val request = chain.request()
        when (request.safeSource()) {
            is Context -> {
            }
            is Fragment -> {
            }
            else -> throw  IllegalStateException("unknown source: ${request.safeSource()}")
        }

        return chain.proceed(request)
    }
}
